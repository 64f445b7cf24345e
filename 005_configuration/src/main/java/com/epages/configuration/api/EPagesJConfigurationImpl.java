/*
 * Locates INI configuration files and adds them to an injected composite configuration. When
 * injection calls register, it gathers the file named by the EPAGESJ_CONFIGFILENAME property and
 * then the default epagesj.conf. Each file is looked for in the directory set by the
 * EPAGESJ_CONFIG key and otherwise on the classpath under conf/. Each file found is loaded as an
 * INI configuration, every key is logged, and the composite is kept for the getters, which read
 * from it.
 */
package com.epages.configuration.api;

import com.epages.configuration.internal.EPagesBaseConfiguration;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalINIConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * handles all the available configuration sources
 */
public final class EPagesJConfigurationImpl implements EPagesJConfiguration {

    private static final Logger log = LoggerFactory.getLogger(EPagesJConfigurationImpl.class);

    public static final String CONF_DIR_DEFAULT = "conf/";
    public static final String EPAGESJ_CONFIG_FILENAME_DEFAULT = "epagesj.conf";
    // Keys whose values are logged masked: passwords, secrets, tokens, credentials and keys.
    private static final Pattern SECRET_KEY = Pattern.compile("(?i).*(pass|secret|token|credential|key).*");

    /**
     * Stays null until register finishes; getConfigDir then falls back to the default directory
     * and getBaseConfiguration returns null.
     */
    private CompositeConfiguration configuration;

    @Inject
    public EPagesJConfigurationImpl() {

    }

    /**
     * The base configuration is injected first, so the system properties and the environment are
     * in the composite before the files are looked up, and take precedence over them.
     */
    @Inject
    public void register(CompositeConfiguration configuration, EPagesBaseConfiguration baseConfiguration) {
	// The lookup reads its directory and filename keys from the composite itself, so only values
	// already in it, such as the base configuration, can steer where files are searched.
	List<File> configFiles = getConfigurationFiles(configuration);
	loadConfiguration(configuration, configFiles);
	logConfigurationValues(configuration);
	// Assigned only after loading, so the getters never see a half-filled composite.
	this.configuration = configuration;
    }

    /**
     * List order is precedence: a CompositeConfiguration answers from the first added source that
     * has a key, so the optional file overrides epagesj.conf. Files not found are left out, and
     * the list may be empty.
     */
    private List<File> getConfigurationFiles(CompositeConfiguration configurations) {
	List<File> configFiles = new LinkedList<File>();

	File optionalConfigFile = getOptionalConfigFile(configurations);
	if (optionalConfigFile != null) {
	    configFiles.add(optionalConfigFile);
	    log.info("found optional configuration file {}", optionalConfigFile.getAbsolutePath());
	}

	File ePagesJConfigFile = getEPagesJConfigFile(configurations);
	if (ePagesJConfigFile != null) {
	    configFiles.add(ePagesJConfigFile);
	    log.info("found default configuration file {}", ePagesJConfigFile.getAbsolutePath());
	}
	return configFiles;
    }

    private void logConfigurationValues(CompositeConfiguration configurations) {
	if (log.isInfoEnabled()) {
	    // The lookup falls back to "conf/", so this is never null.
	    if (getEpagesjConfigDir(configurations) == null) {
		log.info("ENV {} not set", Environment.EPAGESJ_CONFIG);
	    }
	    log.info("Configuration Values:");
	    Iterator<String> iterator = configurations.getKeys();
	    while (iterator.hasNext()) {
		String key = iterator.next();
		// Masking is decided by the key name, case-insensitively: "db.Password" and
		// "keystore.path" both log as "****". A null value logs as "(null)".
		log.info("\t{} = {}", key, SECRET_KEY.matcher(key).matches() ? "****"
			: configurations.getProperty(key) != null ? configurations.getProperty(key).toString() : "(null)");
	    }
	}
    }

    /**
     * Returns null both when the property is unset and when the named file is not found; only the
     * second case logs an error.
     */
    private File getOptionalConfigFile(CompositeConfiguration configurations) {
	String filename = getOptionalConfigFilename(configurations);
	if (filename == null) {
	    log.debug("optional config file is not set. Property {} is not set ",
		    EPagesJConfigurationProperties.EPAGESJ_CONFIGFILENAME.getKey());
	    return null;
	}
	File result = getConfigFile(configurations, filename);

	if (result == null) {
	    log.error("cannot find configuration file {}", filename);
	}
	return result;
    }

    private File getEPagesJConfigFile(CompositeConfiguration configurations) {
	File configFile = getConfigFile(configurations, EPAGESJ_CONFIG_FILENAME_DEFAULT);
	if (configFile == null) {
	    log.warn("cannot find default configuration file {}", EPAGESJ_CONFIG_FILENAME_DEFAULT);
	}
	return configFile;
    }

    private String getEpagesjConfigDir(CompositeConfiguration configurations) {
	// With EPAGESJ_CONFIG absent, this yields "conf/".
	return configurations.getString(Environment.EPAGESJ_CONFIG.name(), CONF_DIR_DEFAULT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getConfigDir() {
	if (configuration != null) {
	    return getEpagesjConfigDir(configuration);
	}
	log.info("no configuration injected. returning default {}", CONF_DIR_DEFAULT);
	return CONF_DIR_DEFAULT;
    }

    /**
     * The filesystem check uses the configured directory, but the classpath fallback always uses
     * "conf/". With directory "/etc/epj" and "epagesj.conf", it tries /etc/epj/epagesj.conf, then
     * the resource conf/epagesj.conf.
     */
    private File getConfigFile(CompositeConfiguration configurations, String filename) {
	String epagesjConfigDir = getEpagesjConfigDir(configurations);

	File configFile = new File(epagesjConfigDir, filename);
	if (configFile.exists()) {
	    log.debug("found configuration file {} on the filesystem", configFile.getPath());
	    return configFile;
	}

	log.debug("cannot find configuration file {} on the filesystem. Looking into classpath", configFile.getPath());

	return getConfigFileFromClasspath(CONF_DIR_DEFAULT + filename);
    }

    private File getConfigFileFromClasspath(String filepath) {
	// Uses the thread's context class loader, so the resources seen depend on the calling thread.
	URL resource = Thread.currentThread().getContextClassLoader().getResource(filepath);
	if (resource == null) {
	    log.debug("cannot find configuration file {} on the classpath", filepath);
	    return null;
	}
	File result = getFileFromResource(resource);
	if (result != null) {
	    log.debug("found configuration file {} on the classpath", result.getPath());
	}
	return result;
    }

    private File getFileFromResource(URL resource) {
	try {
	    // Returns null if the URL is not a valid URI, or not a "file" URI (a resource inside a jar),
	    // so that file is skipped.
	    return new File(resource.toURI());
	} catch (URISyntaxException | IllegalArgumentException e) {
	    log.error("cannot create a file from URL {}", resource, e);
	}
	return null;
    }

    /**
     * Files are added in list order. A file that fails to parse is logged and skipped, and the
     * remaining files still load.
     */
    private void loadConfiguration(CompositeConfiguration configurations, List<File> configFiles) {
	for (File configFile : configFiles) {
	    if (configFile == null) {
		return;
	    }

	    try {
		configurations.addConfiguration(new HierarchicalINIConfiguration(configFile));
		log.info("loaded configuration file {}", configFile);
	    } catch (ConfigurationException e) {
		log.error("error in config file {}", configFile.getPath(), e);
	    }
	}
    }

    /**
     * Yields null when the key is absent, which disables the optional file.
     */
    private String getOptionalConfigFilename(Configuration configurations) {
	return configurations.getString(EPagesJConfigurationProperties.EPAGESJ_CONFIGFILENAME.getKey());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public String getRootDir() {
	// Throws NullPointerException before register has run, because configuration is still unset;
	// otherwise null when the EPAGESJ key is absent.
	return configuration.getString(Environment.EPAGESJ.name());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Configuration getBaseConfiguration() {
	// Holds null until register has run.
	return configuration;
    }
}
