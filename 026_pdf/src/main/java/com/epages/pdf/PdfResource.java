/*
 * Exposes a POST endpoint at path "pdf" that takes an HTML body and returns PDF bytes as an octet
 * stream. Conversion is deferred: it runs only when the JAX-RS runtime calls write on the returned
 * StreamingOutput, and it writes straight into the response stream.
 */
package com.epages.pdf;

import java.io.IOException;
import java.io.OutputStream;

import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.StreamingOutput;

@Path(PdfResource.PDF_PATH)
public class PdfResource {

    public static final String PDF_PATH = "pdf";
    private final PdfConverter converter;

    @Inject
    public PdfResource(PdfConverter converter) {
        this.converter = converter;
    }

    @POST
    @Consumes(MediaType.TEXT_HTML)
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    public StreamingOutput transform(final String html) {

        return new StreamingOutput() {
            @Override
            public void write(OutputStream output) throws IOException {
                try {
                  converter.convert(html, output);
                } catch (Exception e) {
                    // Any converter failure, checked or unchecked, and any IOException from the
                    // stream, becomes a WebApplicationException for the runtime to handle.
                    throw new WebApplicationException(e);
                }
            }
        };
    }

}
