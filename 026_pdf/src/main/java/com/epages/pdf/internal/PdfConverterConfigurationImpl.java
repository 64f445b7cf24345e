/*
 * Locates the files the PDF renderer needs and hands out renderers set up with them. A static
 * initializer registers the Flying Saucer protocol handler package in a JVM-wide property once per
 * class load. The constructor then sets the xr.conf system property, finds the fonts directory and
 * loads the font-family mapping file. Each file is searched under a configured directory first and
 * then on the classpath. createRenderer builds a new renderer on each call, with a font resolver
 * fed from that directory and those mappings. Missing or unreadable files are logged and skipped
 * rather than thrown.
 */
package com.epages.pdf.internal;

import com.epages.configuration.api.EPagesJConfiguration;
import com.epages.configuration.api.IConfigurationProperty;
import com.epages.pdf.PdfConverterConfiguration;
import com.lowagie.text.DocumentException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xhtmlrenderer.pdf.ITextRenderer;

public class PdfConverterConfigurationImpl implements PdfConverterConfiguration {

    private static final String PDF_BASEURL_DEFAULT = "http://localhost/";

    private static final String FONTS_DIR = "fonts";

    private static final String ORG_XHTMLRENDERER_PROTOCOLS = "org.xhtmlrenderer.protocols";

    private static final String JAVA_PROTOCOL_HANDLER_PKGS = "java.protocol.handler.pkgs";

    static {
        // Flying Saucer needs its protocol handler pkg, but there might be other
        // pkgs configured, so we just add it.
        String customHandlers = System.getProperty(JAVA_PROTOCOL_HANDLER_PKGS,
                "");
        // Example: an existing value "a.b" becomes "a.b|org.xhtmlrenderer.protocols", and an empty
        // one becomes just the package. Because the check is a substring test, the package is
        // never appended twice.
        if (!customHandlers.contains(ORG_XHTMLRENDERER_PROTOCOLS)) {
            if (!customHandlers.isEmpty()) {
                customHandlers = customHandlers + "|";
            }
            customHandlers = customHandlers + ORG_XHTMLRENDERER_PROTOCOLS;
            System.setProperty(JAVA_PROTOCOL_HANDLER_PKGS, customHandlers);
        }
    }

    /**
     * Keys this class reads from the base configuration; only the base URL key is defined.
     */
    enum ConfigurationProperty implements IConfigurationProperty {

        PDF_BASEURL("Pdf.baseUrl");

        private final String key;

        private ConfigurationProperty(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    /**
     * System property naming the Flying Saucer configuration file; the same key may also appear in
     * the base configuration.
     */
    private final static String XR_CONF_SYS_PROPERTY = "xr.conf";

    private static final Logger log = LoggerFactory
            .getLogger(PdfConverterConfigurationImpl.class);

    private static final String MAP_FONT_FILE = "PdfFontMapping.conf";

    /**
     * Never null; it stays empty when the mapping file is missing or fails to load.
     */
    private final Properties fontMapProperties;

    /**
     * Null when no fonts directory was found; initRenderer then skips directory registration.
     */
    private final File fontsDir;

    private final Configuration config;

    @Inject
    public PdfConverterConfigurationImpl(EPagesJConfiguration epjConfig) {
        // Kept so getBaseURL can read the base URL later.
        this.config = epjConfig.getBaseConfiguration();
        // Runs in the constructor, so xr.conf is already set before any renderer can be created
        // through createRenderer.
        setFlyingSaucerConfigurationFile(epjConfig);
        fontsDir = getFontDir(epjConfig);
        fontMapProperties = loadFontMapProperties(epjConfig);
    }

    private void setFlyingSaucerConfigurationFile(EPagesJConfiguration epjConfig) {
        // JVM-wide and overwritten on every construction.
        System.setProperty("show-config", "INFO");

        // An xr.conf value set before this point wins; neither the located file nor the base
        // configuration is consulted then.
        if (System.getProperty(XR_CONF_SYS_PROPERTY) == null) {
            File xrconf = getAbsoluteOrFromClasspath(epjConfig.getConfigDir(),
                    "epagesj-xhtmlrenderer.conf");
            if (xrconf != null) {// config found
                // the base configuration may override the found file
                String xrConfValue = epjConfig.getBaseConfiguration().getString(
                        XR_CONF_SYS_PROPERTY, xrconf.getAbsolutePath());

                System.setProperty(XR_CONF_SYS_PROPERTY, xrConfValue);
            } else // config not found
            {
                // When the file is not found, any xr.conf entry in the base configuration is
                // ignored too, and the property stays unset.
                log.warn("cannot find epagesj-xhtmlrenderer.conf, "
                        + "set explicetely system property -D"
                        + XR_CONF_SYS_PROPERTY + " = </abs/filepath>");
            }
        }
        // now we should have a xr.conf sys.prop, but it might not exist
        log.debug("{} = {}", XR_CONF_SYS_PROPERTY,
                System.getProperty(XR_CONF_SYS_PROPERTY));
    }

    @Nullable
    private File getFontDir(EPagesJConfiguration epjconfig) {
        // Resolved against the root directory, unlike the two configuration files, which are
        // resolved against the config directory.
        File f = getAbsoluteOrFromClasspath(epjconfig.getRootDir(), FONTS_DIR);
        if (f == null) {
            log.info("cannot find font directory {}", FONTS_DIR);
            return null;
        }
        log.info("using fonts directory {}", f.getAbsolutePath());
        return f;
    }

    /**
     * first check parenDir + relative path relative to parentDir, if file is
     * not found, the classpath is used to resolve the file.
     *
     * @param parentDir
     *            as path to to the directory containing the locator
     * @param relativePath
     *            the file name relative to parentDir
     * @return the File pointing to locator or null
     */
    @Nullable
    private static File getAbsoluteOrFromClasspath(String parentDir,
            String relativePath) {
        // With a null parentDir, java.io.File treats relativePath alone, relative to the working
        // directory.
        File f = new File(parentDir, relativePath);
        if (f.exists())
            return f;
        // Uses the current thread's context class loader, so the result can depend on the calling
        // thread.
        URL resource = Thread.currentThread().getContextClassLoader()
                .getResource(relativePath);
        if (resource == null)
            return null;
        return getFileFromResource(resource);
    }

    private static File getFileFromResource(URL resource) {
        try {
            // a resource inside a jar has no file, and is not found
            return new File(resource.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            // Logged and turned into null, so callers treat an unconvertible URL the same as a
            // missing file.
            log.error("cannot create a file from URL {}", resource, e);
        }
        return null;
    }

    private static Properties loadFontMapProperties(
            EPagesJConfiguration epjConfig) {
        Properties properties = new Properties();
        File file = getAbsoluteOrFromClasspath(epjConfig.getConfigDir(), MAP_FONT_FILE);

        if (file != null) {
            loadPropertiesFile(properties, file);
        } else {
            log.warn("cannot find file {}", MAP_FONT_FILE);
        }

        return properties;
    }

    private static void loadPropertiesFile(Properties properties, File file) {
        log.info("loading properties file {}", file);
        // FileReader decodes with the platform default charset. On an IOException, entries read
        // before the failure stay in the properties.
        try (Reader fontMapConfReader = new FileReader(file)) {
            properties.load(fontMapConfReader);
        } catch (IOException e) {
            log.error("property file specification error in file {}.", file, e);
        }
    }

    @Override
    public Properties getFontMapProperties() {
        return fontMapProperties;
    }

    @Override
    public boolean isFontPropertiesAvailable() {
        // True when at least one mapping was loaded; the fonts directory is not considered.
        return !fontMapProperties.isEmpty();
    }

    @Override
    public ITextRenderer createRenderer() {
        // A fresh renderer per call, so renderers share no font resolver with each other.
        ITextRenderer renderer = new ITextRenderer();

        initRenderer(renderer);
        return renderer;
    }

    private void initRenderer(ITextRenderer renderer) {
        // The resolver is bound to this renderer's shared context and installed on that same
        // context below.
        EPJITextFontResolver fontResolver = new EPJITextFontResolver(
                renderer.getSharedContext());
        try {

            if (fontsDir != null) {
                fontResolver.addFontDirectory(fontsDir.getAbsolutePath(), true);
            }

            // Keys and values go through String.valueOf, so non-string entries become their string
            // form.
            Iterator<Map.Entry<Object, Object>> iterator = getFontMapProperties()
                    .entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Object, Object> e = iterator.next();
                fontResolver.addFontFamilyMapping(
                        String.valueOf(e.getKey()),
                        String.valueOf(e.getValue()));
            }
        } catch (DocumentException | IOException e) {
            // An exception stops the remaining mappings, but the resolver is still installed with
            // whatever was added before the failure.
            log.error("error reading fonts", e);
        }
        renderer.getSharedContext().setFontResolver(fontResolver);
    }

    @Override
    public String getBaseURL() {
        return config.getString(ConfigurationProperty.PDF_BASEURL.getKey(),
                PDF_BASEURL_DEFAULT);
    }

}
