/*
 * Finds up to two INI configuration files and appends them to the shared CompositeConfiguration:
 * an optional one named by the epagesjConfig.filename property, and the default epagesj.conf. It
 * then logs every resulting key, with secret-looking values masked. Guice calls register after
 * construction. The directory and the optional name are read from the composite itself, so values
 * already in it, such as system properties or environment variables, steer which files load. Each
 * file is looked for on disk in the configured directory, then under conf/ on the classpath.
 * Missing or unparseable files are logged and skipped.
 */
package com.epages.configuration.api;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalINIConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EPagesJConfiguration {
    /**
     * Used when EPAGESJ_CONFIG is unset, and always used as the prefix for classpath lookups. It
     * is relative, so on disk it resolves against the working directory.
     */
    private static final String CONF_DIR_DEFAULT = "conf/";

    private static final Logger log = LoggerFactory.getLogger(EPagesJConfiguration.class);

    public static final String EPAGESJ_CONFIG_FILENAME_DEFAULT = "epagesj.conf";

    // Keys whose values are logged masked: passwords, secrets, tokens, credentials and keys.
    private static final Pattern SECRET_KEY = Pattern.compile("(?i).*(pass|secret|token|credential|key).*");

    @Inject
    public EPagesJConfiguration() {}

    /**
     * The files are appended after whatever the composite already holds, so the earlier sources
     * win for duplicate keys.
     */
    @Inject
    public void register(final CompositeConfiguration configurations) {
        List<File> configFiles = getConfigurationFiles(configurations);
        loadConfiguration(configurations, configFiles);

        logConfigurationValues(configurations);
    }

    /**
     * The optional file is listed before the default, so it is added first and its values take
     * precedence over epagesj.conf for the same key; the list holds zero to two files.
     */
    private List<File> getConfigurationFiles(final CompositeConfiguration configurations) {
        final List<File> configFiles = new LinkedList<>();

        File optionalConfigFile = getOptionalConfigFile(configurations);
        if(optionalConfigFile!=null){
            configFiles.add(optionalConfigFile);
            log.info("found optional configuration file {}",optionalConfigFile.getAbsolutePath() );
        }

        File ePagesJConfigFile = getEPagesJConfigFile(configurations);
        if(ePagesJConfigFile!=null){
            configFiles.add(ePagesJConfigFile);
            log.info("found default configuration file {}",ePagesJConfigFile.getAbsolutePath() );
        }

        return configFiles;
    }

    private void logConfigurationValues(final CompositeConfiguration configurations) {
        if (log.isInfoEnabled()) {
            if (getEpagesjConfigDir(configurations) == null) {
                log.info("ENV {} not set", Environment.EPAGESJ_CONFIG);
            }
            log.info("Configuration Values:");
            // Walks the keys of every added configuration, so system properties and environment
            // variables are listed too once they are registered.
            for (final Iterator<String> iterator = configurations.getKeys(); iterator.hasNext(); ) {
                final String key = iterator.next();
                // A key can be present with a null value; it is shown as "(null)" so that toString
                // is not called on null. Secret values are masked.
                log.info("\t{} = {}", key, SECRET_KEY.matcher(key).matches() ? "****" : configurations.getProperty(key) != null ? configurations.getProperty(key).toString() :"(null)");
            }
        }
    }

    /**
     * Returns null both when the property is unset (debug log) and when the named file cannot be
     * found (error log).
     */
    private File getOptionalConfigFile(final CompositeConfiguration configurations) {
        String filename = getOptionalConfigFilename(configurations);
        if (filename == null) {
            log.debug("optional config file is not set. Property {} is not set ", EPagesJConfigurationProperties.EPAGESJ_CONFIGFILENAME.getKey());
            return null;
        }
        File result = getConfigFile(configurations, filename);
        if (result == null) {
            log.error("cannot find configuration file {}", filename);
        }
        return result;
    }

    private File getEPagesJConfigFile(final CompositeConfiguration configurations) {
        File configFile = getConfigFile(configurations, EPAGESJ_CONFIG_FILENAME_DEFAULT);

        if (configFile == null) {
            log.warn("cannot find default configuration file {}", EPAGESJ_CONFIG_FILENAME_DEFAULT);
        }
        return configFile;
    }

    /**
     * For example, an environment variable or system property EPAGESJ_CONFIG=/etc/shop yields
     * /etc/shop, and without either the result is conf/.
     */
    private String getEpagesjConfigDir(final CompositeConfiguration configurations) {
        return configurations.getString(Environment.EPAGESJ_CONFIG.name(), CONF_DIR_DEFAULT);
    }

    /**
     * For EPAGESJ_CONFIG=/etc/shop and epagesj.conf, this checks /etc/shop/epagesj.conf, then the
     * classpath resource conf/epagesj.conf; the classpath path ignores the configured directory.
     */
    private File getConfigFile(final CompositeConfiguration configurations, final String filename) {
        String epagesjConfigDir = getEpagesjConfigDir(configurations);
        final File configFile = new File(epagesjConfigDir, filename);
        if (configFile.exists()) {
            log.debug("found configuration file {} on the filesystem", configFile.getPath());
            return configFile;
        }
        log.debug("cannot find configuration file {} on the filesystem. Looking into classpath", configFile.getPath());
        return getConfigFileFromClasspath(configurations, CONF_DIR_DEFAULT + filename);
    }

    private File getConfigFileFromClasspath(final Configuration configurations, final String filepath) {
        URL resource = Thread.currentThread().getContextClassLoader().getResource(filepath);
        if (resource == null) {
            log.debug("cannot find configuration file {} on the classpath", filepath);
            return null;
        }
        File result = getFileFromResource(resource);
        // A URL that is no file (inside a jar) leaves result null, and the file is skipped.
        if (result != null) {
            log.debug("found configuration file {} on the classpath", result.getPath());
        }
        return result;
    }

    private File getFileFromResource(final URL resource) {
        try {
            // File(URI) accepts only file-scheme URIs and throws IllegalArgumentException
            // otherwise; both exceptions are logged and turned into null.
            return new File(resource.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            log.error("cannot create a file from URL {}", resource, e);
            return null;
        }
    }

    private void loadConfiguration(final CompositeConfiguration configurations, final List<File> configFiles) {

        for (File configFile : configFiles) {
            if (configFile == null) {
                return;
            }

            try {
                // The file is parsed in this constructor, and entries inside a section become keys
                // prefixed with the section name and a dot; a parse failure is logged and the loop
                // goes on to the next file.
                configurations.addConfiguration(new HierarchicalINIConfiguration(configFile));
                log.info("loaded configuration file {}", configFile);
            }
            catch (ConfigurationException e) {
                log.error("error in config file {}", configFile.getPath(), e);
            }
        }
    }


    /**
     * Returns null when no source holds the key, so no optional file is looked for.
     */
    private String getOptionalConfigFilename(final Configuration configurations) {
        return configurations.getString(EPagesJConfigurationProperties.EPAGESJ_CONFIGFILENAME.getKey());
    }

}
