/*
 * Supplies the font map, a renderer with fonts registered, and the text that rewrites web root src
 * paths.
 */
package com.epages.pdf;

import java.util.Properties;

import org.xhtmlrenderer.pdf.ITextRenderer;

public interface PdfConverterConfiguration {

	Properties getFontProperties();
	
	boolean isFontPropertiesAvailable();
	
	ITextRenderer createRenderer();

	String getReplaceString();
	
}
