/*
 * Turns an HTML string into a PDF. It rewrites "/WebRoot" image sources and parses the HTML as an
 * XML DOM, then lays it out. If the result fits on one page, the PageNumber element is removed and
 * the layout is run again. When a font mapping exists, font-family names are then rewritten in
 * inline styles and on elements that carry a class. createPdf lays out one final time so those DOM
 * changes reach the PDF.
 */
package com.epages.pdf;

import com.google.inject.Inject;
import com.lowagie.text.DocumentException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xhtmlrenderer.css.constants.CSSName;
import org.xhtmlrenderer.pdf.ITextRenderer;
import org.xhtmlrenderer.render.Box;
import org.xhtmlrenderer.resource.FSEntityResolver;
import org.xhtmlrenderer.util.XRRuntimeException;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

final class PdfConverterImpl implements PdfConverter
{
   // The font-family declaration of an inline style; group 1 is its list of names.
   private static final Pattern FONT_FAMILY = Pattern.compile("(?i)(?:^|;)\\s*font-family\\s*:([^;]*)");

   private PdfConverterConfiguration configuration;
   
   @Inject
   public PdfConverterImpl(PdfConverterConfiguration configuration)
      throws IOException
   {
      this.configuration = configuration;
   }
   
   @Override
   public void convert(String html, OutputStream output)
      throws DocumentException
   {
      // For example, src="/WebRoot/img/a.png" with the prefix "/srv/WebRoot" becomes
      // src="/srv/WebRoot/img/a.png".
      html = html.replaceAll("src=\"/WebRoot", "src=\"" + configuration.getReplaceString());
      Document dom = parseHtmlDoc(html);
      ITextRenderer renderer = configuration.createRenderer();
      renderer.setDocument(dom, null);
      renderer.layout();
      if (isSinglePageDoc(renderer))
      {
         removePageNumber(dom);
         // The box tree was built before the element was removed, so the document must be set and
         // laid out again.
         renderer.setDocument(dom, null);
         renderer.layout();
      }
      if (configuration.isFontPropertiesAvailable())
      {
         mapXmlFonts(dom.getDocumentElement());
         // The box styles come from the last layout, which ran before mapXmlFonts changed the DOM.
         mapBoxFonts(renderer.getRootBox());
      }
      createPdf(dom, renderer, output);
   }
   
   private void createPdf(Document dom, ITextRenderer renderer,
      OutputStream output) throws DocumentException
   {
      renderer.setDocument(dom, null);
      renderer.layout();
      renderer.createPDF(output);
   }
   
   private void removePageNumber(Document dom)
   {
      // Nothing changes if no element has this id.
      Element e = dom.getElementById("PageNumber");
      if (e != null)
      {
         e.getParentNode().removeChild(e);
      }
   }

   private boolean isSinglePageDoc(ITextRenderer renderer)
   {
      // The page count is read from the layout, so layout() must run before this.
      return (renderer.getRootBox().getLayer().getPages().size() == 1);
   }

   private Document parseHtmlDoc(String htmlCode)
   {
      try
      {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         factory.setNamespaceAware(true);
         factory.setValidating(false);
         factory.setXIncludeAware(false);
         DocumentBuilder builder = factory.newDocumentBuilder();
         builder.setEntityResolver(new EntityResolver()
         {
            @Override
            public InputSource resolveEntity(String publicId, String systemId)
               throws SAXException, IOException
            {
               // DTDs that the renderer knows are taken from its resolver, and every other entity
               // resolves to empty input, so parsing never fetches external entities.
               InputSource source = FSEntityResolver.instance().resolveEntity(publicId, systemId);
               return source != null ? source : new InputSource(new StringReader(""));
            }
         });
         return builder.parse(new InputSource(new StringReader(htmlCode)));
      }
      catch (ParserConfigurationException | SAXException | IOException e)
      {
         // Parse errors become an unchecked XRRuntimeException, which isValid lets through to its
         // caller.
         throw new XRRuntimeException("Can't load the XML resource (using TRaX transformer). " + e.getMessage(), e);
      }
   }

   private void mapXmlFonts(Element e) {
      if (e.hasAttribute("style")) {
         String style = e.getAttribute("style");
         // Only the names of the font-family declaration are mapped; the other declarations stay.
         Matcher fontFamily = FONT_FAMILY.matcher(style);
         // Only the first font-family declaration is rewritten. With the mapping Arial=DejaVu
         // Sans, "color:red; font-family: Arial, Times" becomes "color:red; font-family: DejaVu
         // Sans, Times".
         if (fontFamily.find())
         {
            // Names are only trimmed, so a quoted name such as 'Times' is looked up with its
            // quotes.
            String fontFamilies[] = fontFamily.group(1).split(",");
            e.setAttribute("style", style.substring(0, fontFamily.start(1))
               + matchFontFamilies(fontFamily.group(1), fontFamilies) + style.substring(fontFamily.end(1)));
         }
      }
      // Only element children are visited, so text and comment nodes are skipped.
      NodeList childNodes = e.getChildNodes();
      for (int i = 0; i < childNodes.getLength(); i++)
      {
         Node eChild = childNodes.item(i);
         if (eChild.getNodeType() == Node.ELEMENT_NODE)
         {
               mapXmlFonts( (Element) eChild);
         }
      }
   } 

   private void mapBoxFonts(Box boxObj)
   {
      Element e;
      e = boxObj.getElement();
      // Only boxes whose element has a class attribute are mapped, and boxes with no element are
      // skipped.
      if (e != null && e.hasAttribute("class"))
      {
         String style = boxObj.getStyle().valueByName(CSSName.FONT_FAMILY).toString();
         String fontFamilies[] = boxObj.getStyle().valueByName(CSSName.FONT_FAMILY).asStringArray();
         // The mapped font-family is added to the element's own inline style, which stays.
         String inline = e.getAttribute("style");
         // For example, inline "color:red" becomes "color:red; font-family: X".
         e.setAttribute("style", (inline.isEmpty() ? "" : inline + "; ") + "font-family: " + matchFontFamilies(style, fontFamilies));
      }
      for (int i = 0; i < boxObj.getChildCount(); i++)
      {
         mapBoxFonts(boxObj.getChild(i));
      }
   }

   private String matchFontFamilies(String style, String[] fontFamilies)
   {
      String substitute;
      String fontName;
      String result = style;
      Properties fontMap = configuration.getFontProperties();
      for (int h = 0; h < fontFamilies.length; h++) {
         fontName = fontFamilies[h].trim();
         substitute = fontMap.getProperty(fontName);
         if (substitute != null) {
            // replaced only where it stands as a whole name of the list
            result = result.replaceAll("(^|,)(\\s*['\"]?)" + Pattern.quote(fontName) + "(?=['\"]?\\s*(,|$))",
               "$1$2" + Matcher.quoteReplacement(substitute));
         }
      }
      return result;
   }

   @Override
   public void isValid(String htmlCode) throws XRRuntimeException
   {
      // This only parses and sets the document, with no layout and no fonts. Malformed input
      // throws XRRuntimeException.
      ITextRenderer renderer = new ITextRenderer();
      renderer.setDocument(parseHtmlDoc(htmlCode), null);
   }
}
