/*
 * Turns an HTML string into a PDF written to an output stream. convert takes a fresh renderer and
 * the base URL from the configuration, then runs a one-shot Builder. The Builder parses the HTML
 * as XML into a DOM, and checkPageNumber may lay that DOM out once to drop a PageNumber element
 * from single-page documents. build then lays out the final DOM and writes the PDF. Both steps
 * mutate and lay out the same DOM, so checkPageNumber only has an effect when it is called before
 * build.
 */
package com.epages.pdf.internal;

import com.epages.commons.builder.IBuilder;
import com.epages.pdf.PdfConverter;
import com.epages.pdf.PdfConverterConfiguration;
import com.google.inject.Inject;
import com.lowagie.text.DocumentException;

import java.io.OutputStream;
import java.io.StringReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xhtmlrenderer.pdf.ITextRenderer;
import org.xhtmlrenderer.resource.XMLResource;
import org.xml.sax.InputSource;

final class PdfConverterImpl implements PdfConverter {

  private final PdfConverterConfiguration configuration;

  @Inject
  public PdfConverterImpl(PdfConverterConfiguration pdfConfiguration) {
    this.configuration = pdfConfiguration;
  }

  @Override
  public void convert(String html, OutputStream out) throws DocumentException {
    ITextRenderer renderer = configuration.createRenderer();
    // Each conversion builds its own renderer and Builder, so no layout state carries over between
    // calls.
    new Builder(renderer, html, configuration.getBaseURL(), out).checkPageNumber().build();
  }

  private static class Builder implements IBuilder<Void> {

    private static final String PAGE_NUMBER = "PageNumber";
    private final ITextRenderer renderer;
    private final Document dom;
    private final String baseURL;
    private final OutputStream out;

    /**
     * These fields remember the removed element and its position so it can be put back in the same
     * place.
     */
    private Element e;
    private Node nextSibling;
    private Node parent;

    public Builder(ITextRenderer renderer, String html, String baseURL, OutputStream out) {
      this.renderer = renderer;
      dom = parseHtmlDoc(html);
      this.baseURL = baseURL;
      this.out = out;
    }

    private Document parseHtmlDoc(String htmlCode) {
      // XMLResource parses the input as XML, so the HTML has to be well-formed.
      return XMLResource.load(new InputSource(new StringReader(htmlCode)))
          .getDocument();
    }

    // this code finds the page number div if it exists and removes it from
    // the dom. it then updates the dom in the renderer. If more than one
    // page exists, it will add the page number div again. if only one page
    // exists, it will not add the page number div.

    public Builder checkPageNumber() {
      e = dom.getElementById(PAGE_NUMBER);
      nextSibling = null;
      parent = null;

      if (e != null) {
        nextSibling = e.getNextSibling();
        parent = e.getParentNode();
        parent.removeChild(e);

        updateDomInRenderer();

        // Example: if the layout without the element fills 1 page, the element stays removed; if
        // it fills 3 pages, it is reinserted before build.
        if (!isSinglePageDoc(renderer)) {
          // A null sibling means the element was its parent's last child, so appending restores
          // the original order.
          if (nextSibling != null) {
              parent.insertBefore(e, nextSibling);
          } else {
              parent.appendChild(e);
          }
        }
      }
      return this;
    }

    private void updateDomInRenderer() {
      renderer.setDocument(dom, baseURL);
      renderer.layout();
    }

    private boolean isSinglePageDoc(ITextRenderer renderer) {
      return renderer.getRootBox().getLayer().getPages().size() == 1;
    }

    @Override
    public Void build() {
      // Lays out again even after checkPageNumber, because reinserting the element changed the DOM
      // since the previous layout.
      updateDomInRenderer();
      try {
        renderer.createPDF(out);
      } catch (DocumentException e) {
        // Rethrown unchecked, so build keeps the IBuilder signature without a throws clause.
        throw new PdfConverterRuntimeException(e);
      }
      return null;
    }
  }

}
