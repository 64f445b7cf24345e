package com.epages.pdf.internal;

import com.epages.pdf.PdfConverter;
import com.epages.pdf.PdfConverterConfiguration;
import com.google.inject.Inject;
import com.lowagie.text.DocumentException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Properties;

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

	private PdfConverterConfiguration configuration;

    @Inject
    public PdfConverterImpl(PdfConverterConfiguration configuration) throws IOException {
    	this.configuration = configuration;
    }
    
	@Override
    public void convert(String html, OutputStream out) throws DocumentException {
        html = html.replaceAll("src=\"/WebRoot", configuration.getReplaceString());  //replace web root paths in src attributes

        Document dom = parseHtmlDoc(html);        
        // needed for page-number algorithm
        ITextRenderer renderer = configuration.createRenderer();
        renderer.setDocument(dom, null);
        renderer.layout();
        
        if (isSinglePageDoc(renderer)) {
            removePageNumber(dom);
            renderer.setDocument(dom, null);
            renderer.layout();
        }

        if (configuration.isFontPropertiesAvailable()) {
            mapXmlFonts(dom.getDocumentElement());
            mapBoxFonts(renderer.getRootBox());
        }
        createPdf(dom, renderer, out);
	}

	private void createPdf(Document dom, ITextRenderer renderer, OutputStream out) throws DocumentException {
        renderer.setDocument(dom, null);
        renderer.layout();
        renderer.createPDF(out); 
	}
	
	private void removePageNumber(Document dom) {
        Element e = dom.getElementById("PageNumber");
        if (e != null) e.getParentNode().removeChild(e);
	}

	private boolean isSinglePageDoc(ITextRenderer renderer) {
		return renderer.getRootBox().getLayer().getPages().size() == 1;		
	}

	private Document parseHtmlDoc(String htmlCode) {
		return XMLResource.load(new InputSource(new StringReader(htmlCode))).getDocument();
	}

    private void mapXmlFonts(Element e) {
        String[] fontFamilies;
        if (e.hasAttribute("style")) {
            String style = e.getAttribute("style");
            fontFamilies = style.split(":")[1].replaceAll(";", "").split(",");
            e.setAttribute("style", matchFontFamilies(style, fontFamilies));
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
        // but it is possible to change box style
        if (e != null && e.hasAttribute("class")) {
            String style = boxObj.getStyle().valueByName(CSSName.FONT_FAMILY).toString();
            fontFamilies = boxObj.getStyle().valueByName(CSSName.FONT_FAMILY).asStringArray();
            e.setAttribute("style", "font-family: " + matchFontFamilies(style, fontFamilies));
        }

        for (int i = 0; i < boxObj.getChildCount(); i++) {
            Box boxChild = boxObj.getChild(i);
            mapBoxFonts(boxChild);
        }
    }

    private String matchFontFamilies(String style, String[] fontFamilies) {
        Properties fontMap = configuration.getFontProperties();
        String fontName;
        String substitute;
        for(int h = 0; h < fontFamilies.length; h++) {
            fontName = fontFamilies[h].trim();
            substitute = fontMap.getProperty(fontName);
            if (substitute != null) {
                style = style.replaceAll(fontName, substitute);
            }
        }
        return style;
    }

	@Override
	public void isValid(String htmlCode) throws XRRuntimeException {
		ITextRenderer renderer = new ITextRenderer();
        renderer.setDocumentFromString(htmlCode);

	}
}
