/*
 * Builds the settings the converter needs from a commons-configuration source, all in the
 * constructor. It points Flying Saucer at its config file through system properties, lists the
 * font files in the cartridge fonts directory, loads the font-name substitution map from the
 * config directory, and computes the prefix that replaces web root src paths. Later calls only
 * read these final fields, except createRenderer, which builds a fresh renderer each time and
 * tries to register each listed font. Missing files or directories are logged as warnings and give
 * empty results instead of failures.
 */
package com.epages.pdf.internal;

import com.epages.configuration.api.Environment;
import com.epages.pdf.PdfConverterConfiguration;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xhtmlrenderer.pdf.ITextFontResolver;
import org.xhtmlrenderer.pdf.ITextRenderer;

public class PdfConverterConfigurationImpl implements PdfConverterConfiguration {
	
	private static final String ORG_XHTMLRENDERER_PROTOCOLS = "org.xhtmlrenderer.protocols";
	private static final String JAVA_PROTOCOL_HANDLER_PKGS = "java.protocol.handler.pkgs";

	static {
		String customHandlers = System.getProperty(JAVA_PROTOCOL_HANDLER_PKGS, "");
		if (!customHandlers.contains(ORG_XHTMLRENDERER_PROTOCOLS)) {
			if (!customHandlers.isEmpty())
				customHandlers += "|";
			customHandlers += ORG_XHTMLRENDERER_PROTOCOLS;
			System.setProperty(JAVA_PROTOCOL_HANDLER_PKGS, customHandlers);
		}
	}
	
    private final static Logger log = LoggerFactory.getLogger(PdfConverterConfigurationImpl.class);

    private static final String MAP_FONT_FILE = "PdfFontMapping.conf";
    
    /**
     * Bare file names, not paths; createRenderer joins each with fontsDir.
     */
    private final String[] fontList;
    private final Properties fontProperties;
    private final File fontsDir;
    private final String replaceString;
    
    @Inject
    public PdfConverterConfigurationImpl(Configuration configuration) {
    	setFlyingSaucerConfigurationFile(configuration);
    	// fontsDir must be assigned before getFontList runs, because that method reads the field;
    	// swapping these two lines would throw a NullPointerException.
    	fontsDir = getFontDir(configuration);
        fontList = getFontList(configuration);
        fontProperties = loadFontProperties(configuration);
        // Stored with the src=" prefix so that convert can swap the whole src="/WebRoot token in
        // one replace.
        replaceString = "src=\"" + getReplaceString(configuration);
    }

	private void setFlyingSaucerConfigurationFile(Configuration configuration) {
		System.setProperty("show-config", "INFO");
        // An xr.conf already set as a system property wins; otherwise the configured xr.conf is
        // used, defaulting to epagesj-xhtmlrenderer.conf in the EPAGESJ_CONFIG directory.
        if (System.getProperty("xr.conf") == null) {
        	String ePagesJConfigPath = configuration.getString(Environment.EPAGESJ_CONFIG.toString());
            if (ePagesJConfigPath != null) {
            	String xrConfValue = configuration.getString("xr.conf", ePagesJConfigPath + "/epagesj-xhtmlrenderer.conf");
            	System.setProperty("xr.conf", xrConfValue);
            } else {
            	log.warn("cannot find xhtmlrenderer.conf, set explicetely system property -Dxr.conf = </abs/filepath>");
            }
        }
		log.debug("xr.conf = {}", System.getProperty("xr.conf"));
	}

	/**
	 * @param configuration 
	 * @return web root path with forward slashes, prefixed with file:/// on Windows
	 */
	private String getReplaceString(Configuration configuration) {
		StringBuilder builder = new StringBuilder();
        if (configuration.getString("os.name").startsWith("Windows")) {
        	builder.append("file:///");
        }
        builder.append(configuration.getString("EPAGES_WEBROOT", "").replaceAll("\\\\", "/"));
		return builder.toString();
	}

	private String[] getFontList(Configuration configuration) {
        if (fontsDir.exists()) {
            // Matches .ttf, .otf and .ttc in any letter case; File.list returns null on an I/O
            // error, which is logged and treated as no fonts.
            String[] list = fontsDir.list(new SuffixFileFilter(new String[]{".ttf", ".otf", ".ttc"}, IOCase.INSENSITIVE));
            if (list != null)
            	return list;
        	else
        		log.warn("cannot list font dir: {}", fontsDir.getPath());
        } else {        	
            log.warn("cannot find file {}", fontsDir.getAbsolutePath());
        }
        return new String[0];
	}

	private File getFontDir(Configuration configuration) {
		return new File(configuration.getString(Environment.EPAGES_CARTRIDGES.toString()) +
				"/DE_EPAGES/Core/Data/Fonts");
	}

	/**
	 * Keys are font-family names as written in styles, and values are their substitutes. A missing
	 * file gives empty properties, and a read error is logged with the object still returned.
	 */
	private static Properties loadFontProperties(Configuration configuration) {
        Properties properties = new Properties();
        String configDir = configuration.getString(Environment.EPAGES_CONFIG.toString());
        File file = new File(configDir, MAP_FONT_FILE);        
        if (file.exists()) {
        	try (Reader fontMapConfReader = new FileReader(file)) {
				properties.load(fontMapConfReader);
			} catch (IOException e) {
				log.warn("font mapping specification error", e);
			}
        } else {
            log.warn("cannot find file {}", file.getAbsolutePath());
        }
		return properties;
	}

	@Override
	public Properties getFontProperties() {
		return fontProperties;
	}
	
	@Override
	public boolean isFontPropertiesAvailable() {
		// The converter skips all font mapping when this is false, that is, when the mapping file
		// gave no entries.
		return ! fontProperties.isEmpty();
	}
	
	@Override
	public ITextRenderer createRenderer() {
		// A new renderer is built for each call, so every conversion registers the fonts again.
		// Identity-H with embedding set to true puts the font data into the PDF itself.
		ITextRenderer renderer = new ITextRenderer();
		ITextFontResolver resolver = renderer.getFontResolver();
		for(int i = 0; i < fontList.length ; i++) {
			try {
				resolver.addFont(fontsDir.getPath() + File.separator + fontList[i], "Identity-H", true);
			} catch (Exception e) {
				log.warn("cannot load font file {}", fontsDir.getPath() + File.separator + fontList[i]);
			}
		}
		return renderer;
	}

	@Override
	public String getReplaceString() {
		return replaceString;
	}
	
}
