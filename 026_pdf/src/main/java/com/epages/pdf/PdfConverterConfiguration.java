/*
 * Contract supplying PDF conversion with font-family mappings, ready-made renderers and a base
 * URL.
 */
package com.epages.pdf;

import java.util.Properties;

import org.xhtmlrenderer.pdf.ITextRenderer;

public interface PdfConverterConfiguration {

    public Properties getFontMapProperties();

    public boolean isFontPropertiesAvailable();

    public ITextRenderer createRenderer();

    public String getBaseURL();
}
