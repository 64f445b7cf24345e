/*
 * Renders small XHTML pages to PDF over HTTP and checks the result with PDFBox. The class setup
 * writes a font mapping into a temporary config directory, points EPAGES_CONFIG at it, and starts
 * the injector's "test" Jetty server once for all tests. A body goes through post, which pdf wraps
 * in HEAD and closing tags, checks for status and content type, and parses; pdfText then extracts
 * the text and closes the document. The tests cover plain content, the page-number block that
 * depends on page count, font mapping that keeps other styles, and a malformed body.
 */
package com.epages.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.epages.commons.plugin.PluginServiceLoader;
import com.google.inject.Key;
import com.google.inject.name.Names;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * POST /rs/pdf on the "test" server that RestPlugin binds, built by the plugin loader, with a font
 * mapping (PdfFontMapping.conf in EPAGES_CONFIG) of Arial to Courier.
 */
public class PdfResourceTest {

    private static final int PORT = 18085;
    /**
     * The XHTML Strict doctype and namespace wrap every body, so each test's body alone decides
     * what is rendered; pdf appends the matching closing tags.
     */
    private static final String HEAD = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\""
            + " \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">"
            + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>t</title></head><body>";
    /**
     * The server keeps this block only when the document has more than one page, as the two
     * page-number tests show.
     */
    private static final String PAGE_NUMBER = "<div id=\"PageNumber\">PageNumberMarker</div>";
    private static final String NEW_PAGE = "<p style=\"page-break-before: always\">Second page</p>";
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("Server.port", String.valueOf(PORT));
        File configDir = Files.createTempDirectory("pdfconf").toFile();
        // deleteOnExit deletes in reverse order of registration, so the mapping file, registered
        // later, goes before its then empty directory.
        configDir.deleteOnExit();
        File fontMapping = new File(configDir, "PdfFontMapping.conf");
        fontMapping.deleteOnExit();
        Files.write(fontMapping.toPath(), "Arial=Courier\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("EPAGES_CONFIG", configDir.getPath());
        // Every system property is set before the loader builds the injector, so the server it
        // returns uses PORT and this config directory.
        server = new PluginServiceLoader().getInjector().getInstance(Key.get(Server.class, Names.named("test")));
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    private static HttpURLConnection post(String html) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + "/rs/pdf").openConnection();
        connection.setRequestMethod("POST");
        // Output must be enabled before getOutputStream is called. The response is read only when
        // a caller asks for it, so each caller decides which status to expect.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/html");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(html.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    private static PDDocument pdf(String body) throws Exception {
        HttpURLConnection connection = post(HEAD + body + "</body></html>");
        assertEquals(200, connection.getResponseCode());
        assertEquals("application/octet-stream", connection.getContentType());
        try (InputStream in = connection.getInputStream()) {
            // The input stream closes once loading ends, but the returned document stays open, and
            // the caller must close it, as pdfText and the font test do.
            return PDDocument.load(in);
        }
    }

    private static String pdfText(String body) throws Exception {
        try (PDDocument pdf = pdf(body)) {
            return new PDFTextStripper().getText(pdf);
        }
    }

    @Test
    public void xhtmlPageComesBackAsPdf() throws Exception {
        String text = pdfText("<h1>Price list</h1><table><tr><th>Article</th><th>Price</th></tr>"
                + "<tr><td>Teapot</td><td>12.50</td></tr></table>");
        assertTrue(text, text.contains("Price list"));
        assertTrue(text, text.contains("Teapot"));
        assertTrue(text, text.contains("12.50"));
    }

    @Test
    public void singlePageDropsPageNumber() throws Exception {
        String text = pdfText("<p>Only page</p>" + PAGE_NUMBER);
        assertTrue(text, text.contains("Only page"));
        assertFalse(text, text.contains("PageNumberMarker"));
    }

    @Test
    public void longerDocumentKeepsPageNumber() throws Exception {
        String text = pdfText("<p>First page</p>" + NEW_PAGE + PAGE_NUMBER);
        assertTrue(text, text.contains("Second page"));
        assertTrue(text, text.contains("PageNumberMarker"));
    }

    @Test
    public void mappedFontReplacesOnlyTheFontNamesAndKeepsOtherStyles() throws Exception {
        try (PDDocument pdf = pdf("<p style=\"\">Empty style</p><p style=\"color: red; font-family: Arial\">Mapped</p>"
                + "<p class=\"note\" style=\"page-break-before: always\">Second page</p>")) {
            // The test passes only if the first page's font resource dictionary mentions Courier
            // in its text form. A page count of two shows that the page-break style on the third
            // paragraph survived the rewrite of the second paragraph's style.
            String fonts = pdf.getPage(0).getResources().getCOSObject().getDictionaryObject(COSName.FONT).toString();
            assertTrue(fonts, fonts.contains("Courier"));
            assertEquals(2, pdf.getNumberOfPages());
        }
    }

    @Test
    public void malformedBodyAnswersError() throws Exception {
        // The unclosed p leaves the XHTML not well formed, and the server answers 500 instead of a
        // PDF.
        assertEquals(500, post(HEAD + "<p>unclosed</body></html>").getResponseCode());
    }
}
