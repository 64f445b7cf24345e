/*
 * Renders an HTML string to PDF with Flying Saucer in several layout passes over one DOM. convert
 * rewrites web root src paths, parses the HTML and lays it out to count pages; on a one-page
 * result it removes the PageNumber element and lays out again. When a font map exists, inline
 * font-family names and the computed families of class-styled elements are rewritten to their
 * substitutes in the DOM, and a final layout applies these edits before the PDF is written.
 */
package com.epages.pdf.internal;

import com.epages.pdf.PdfConverter;
import com.epages.pdf.PdfConverterConfiguration;
import com.google.inject.Inject;
import com.lowagie.text.DocumentException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xhtmlrenderer.css.constants.CSSName;
import org.xhtmlrenderer.pdf.ITextRenderer;
import org.xhtmlrenderer.render.Box;
import org.xhtmlrenderer.resource.XMLResource;
import org.xhtmlrenderer.util.XRRuntimeException;
import org.xml.sax.InputSource;

final class PdfConverterImpl implements PdfConverter {

	// The font-family declaration of an inline style; group 1 is its list of names.
	private static final Pattern FONT_FAMILY = Pattern.compile("(?i)(?:^|;)\\s*font-family\\s*:([^;]*)");

	private PdfConverterConfiguration configuration;

    @Inject
    public PdfConverterImpl(PdfConverterConfiguration configuration) throws IOException {
    	this.configuration = configuration;
    }
    
	@Override
    public void convert(String html, OutputStream out) throws DocumentException {
        // Example: with the replace string src="/srv/WebRoot, src="/WebRoot/img/a.png" becomes
        // src="/srv/WebRoot/img/a.png". Both arguments are regex syntax, so $ in the replacement
        // is special; backslashes were already turned into slashes.
        html = html.replaceAll("src=\"/WebRoot", configuration.getReplaceString());  //replace web root paths in src attributes

        Document dom = parseHtmlDoc(html);        
        // needed for page-number algorithm
        ITextRenderer renderer = configuration.createRenderer();
        renderer.setDocument(dom, null);
        renderer.layout();
        
        // The page count needs a finished layout. Removing the number changes the DOM, so the
        // document is laid out again, and mapBoxFonts reads its styles from that latest layout.
        if (isSinglePageDoc(renderer)) {
            removePageNumber(dom);
            renderer.setDocument(dom, null);
            renderer.layout();
        }

        if (configuration.isFontPropertiesAvailable()) {
            // Inline styles are rewritten first. mapBoxFonts then reads computed styles from a
            // layout made before any mapping, so the class-derived names there are still the
            // original ones.
            mapXmlFonts(dom.getDocumentElement());
            mapBoxFonts(renderer.getRootBox());
        }
        createPdf(dom, renderer, out);
	}

	private void createPdf(Document dom, ITextRenderer renderer, OutputStream out) throws DocumentException {
        // The font edits change only the DOM, so without a new setDocument and layout the PDF
        // would keep the old styles.
        renderer.setDocument(dom, null);
        renderer.layout();
        renderer.createPDF(out); 
	}
	
	private void removePageNumber(Document dom) {
        // When no element has this id, nothing is removed.
        Element e = dom.getElementById("PageNumber");
        if (e != null) e.getParentNode().removeChild(e);
	}

	private boolean isSinglePageDoc(ITextRenderer renderer) {
		// Must follow layout(), since the pages exist only after it.
		return renderer.getRootBox().getLayer().getPages().size() == 1;		
	}

	private Document parseHtmlDoc(String htmlCode) {
		return XMLResource.load(new InputSource(new StringReader(htmlCode))).getDocument();
	}

    private void mapXmlFonts(Element e) {
        String[] fontFamilies;
        if (e.hasAttribute("style")) {
            String style = e.getAttribute("style");
            // Only the names of the font-family declaration are mapped; the other declarations stay.
            Matcher fontFamily = FONT_FAMILY.matcher(style);
            // Only the first font-family declaration is handled. Example: color:red; font-family:
            // Arial, 'Times' gives group 1 " Arial, 'Times'", which is mapped and spliced back
            // between the unchanged text before and after it.
            if (fontFamily.find()) {
                fontFamilies = fontFamily.group(1).split(",");
                e.setAttribute("style", style.substring(0, fontFamily.start(1))
                        + matchFontFamilies(fontFamily.group(1), fontFamilies) + style.substring(fontFamily.end(1)));
            }
        }

        NodeList childNodes = e.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node eChild = childNodes.item(i);
            if (eChild.getNodeType() == Node.ELEMENT_NODE) {
                mapXmlFonts((Element) eChild);
            }
        }
    }

    private void mapBoxFonts(Box boxObj) {
        Element e = boxObj.getElement();
        String[] fontFamilies;

        // box gets style from css classes without setting explicitly, so replacement doesn't work,
        // but it is possible to add the mapped font-family to the element's own inline style
        if (e != null && e.hasAttribute("class")) {
            // The computed family comes from the stylesheet, so it is appended as a new inline
            // declaration, even when no name was substituted; a later declaration in the same
            // attribute wins over an earlier one. Boxes without an element, and elements without a
            // class, are left alone.
            String style = boxObj.getStyle().valueByName(CSSName.FONT_FAMILY).toString();
            fontFamilies = boxObj.getStyle().valueByName(CSSName.FONT_FAMILY).asStringArray();
            String inline = e.getAttribute("style");
            e.setAttribute("style", (inline.isEmpty() ? "" : inline + "; ") + "font-family: " + matchFontFamilies(style, fontFamilies));
        }

        for (int i = 0; i < boxObj.getChildCount(); i++) {
            mapBoxFonts(boxObj.getChild(i));
        }
    }

    /**
     * Each trimmed name is looked up exactly as written, quotes included, so the key for 'Times'
     * must contain the quotes. Example: with Arial=DejaVu Sans, " Arial, Arial Black" becomes "
     * DejaVu Sans, Arial Black", because the lookahead needs a comma or the end after the name.
     */
    private String matchFontFamilies(String style, String[] fontFamilies) {
        Properties fontMap = configuration.getFontProperties();
        String fontName;
        String substitute;
        for(int h = 0; h < fontFamilies.length; h++) {
            fontName = fontFamilies[h].trim();
            substitute = fontMap.getProperty(fontName);
            if (substitute != null) {
                // replaced only where it stands as a whole name of the list
                style = style.replaceAll("(^|,)(\\s*['\"]?)" + Pattern.quote(fontName) + "(?=['\"]?\\s*(,|$))",
                        "$1$2" + Matcher.quoteReplacement(substitute));
            }
        }
        return style;
    }

	@Override
	public void isValid(String htmlCode) throws XRRuntimeException {
		// Only loads the HTML into a fresh renderer, with no fonts, layout or output; the check
		// passes when this returns and fails by any exception it throws.
		ITextRenderer renderer = new ITextRenderer();
        renderer.setDocumentFromString(htmlCode);

	}
}
