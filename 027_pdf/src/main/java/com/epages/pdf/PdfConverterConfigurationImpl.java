/*
 * Reads the installation settings once, when the object is built, and serves them to the
 * converter. The constructor finds the font directory under the cartridges root and lists the font
 * files in it. It also loads the optional font-name mapping from the config directory and builds
 * the prefix that replaces "/WebRoot" in image sources. Each createRenderer call then builds a new
 * renderer and registers every listed font with it.
 */
package com.epages.pdf;

import com.epages.configuration.api.Environment;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xhtmlrenderer.pdf.ITextFontResolver;
import org.xhtmlrenderer.pdf.ITextRenderer;

public class PdfConverterConfigurationImpl implements PdfConverterConfiguration
{
   private static final Logger log = LoggerFactory.getLogger(PdfConverterConfigurationImpl.class);
   private final String[] fontList;
   private final Properties fontProperties;
   private final File fontDir;
   private final String replaceString;
   private static final String MAP_FONT_FILE = "PdfFontMapping.conf";
   
   @Inject
   public PdfConverterConfigurationImpl(Configuration configuration)
   {
      // This sets a JVM-wide system property, so it applies to everything in the process and not
      // only to the renderers made here.
      System.setProperty("java.awt.headless", "true");
      this.fontDir = new File(getFontDir(configuration));
      // getFontList reads the fontDir field, so fontDir must be assigned first or fontDir.exists()
      // fails on null.
      this.fontList = getFontList(configuration);
      this.fontProperties = loadFontProperties(getConfigDir(configuration));
      this.replaceString = getReplaceString(configuration);
   }

   private String getReplaceString(Configuration configuration)
   {
      String replace = configuration.getString("EPAGES_WEBROOT", "");
      if (SystemUtils.IS_OS_WINDOWS)
      {
         replace = "file:///" + replace;
      }
      return replace.replaceAll("\\\\" ,"/");
   }

   private String[] getFontList(Configuration configuration)
   {
      if (fontDir.exists())
      {
         // The suffix match ignores case, so "Font.TTF" is listed too. It returns bare file names,
         // not paths, and createRenderer joins them to fontDir.
         String[] list = fontDir.list(new SuffixFileFilter(new String[] {".ttf", ".otf", ".ttc"}, IOCase.INSENSITIVE));
         if (list != null)
         {
            return list;
         }
         log.warn("cannot list font dir: {}", fontDir.getPath());
      }
      // A missing or unlistable directory gives an empty list, and renderers then get no extra
      // fonts.
      return new String[0];
   }
   

   private String getFontDir(Configuration configuration)
   {
      return configuration.getString(Environment.EPAGES_CARTRIDGES.toString()) + "/DE_EPAGES/Core/Data/Fonts";
   }

   private String getConfigDir(Configuration configuration)
   {
      return configuration.getString(Environment.EPAGES_CONFIG.toString());
   }

   private static Properties loadFontProperties(String configDir)
   {
      Properties properties = new Properties();
      File file = new File(configDir, MAP_FONT_FILE);
      // Without the mapping file the properties stay empty, and isFontPropertiesAvailable returns
      // false, so the converter skips font mapping.
      if (file.exists())
      {
         try (Reader fontMapConfReader = new FileReader(file))
         {
            properties.load(fontMapConfReader);
         }
         catch (IOException e)
         {
            log.warn("font mapping specification error", e);
         }
      }
      return properties;
   }

   @Override
   public Properties getFontProperties()
   {
      return fontProperties;
   }

   @Override
   public boolean isFontPropertiesAvailable()
   {
      return !fontProperties.isEmpty();
   }

   @Override
   public ITextRenderer createRenderer()
   {
      // A new renderer is built on every call, and every listed font is added again each time. A
      // font that fails to load is only logged and the rest are still added.
      ITextRenderer renderer = new ITextRenderer();
      ITextFontResolver resolver = renderer.getFontResolver();
      for (int i = 0; i < fontList.length; i++)
      {
         try
         {
            resolver.addFont(
               fontDir.getPath() + File.separator + fontList[i], 
               "Identity-H", 
               true);
         }
         catch (Exception e)
         {
            log.warn("cannot load font file {}", fontDir.getPath() + File.separator + fontList[i]);
         }
      }
      return renderer;
   }

   @Override
   public String getReplaceString()
   {
      return replaceString;
   }

}
