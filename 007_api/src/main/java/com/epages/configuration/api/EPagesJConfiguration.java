/*
 * Builds the application configuration by finding up to two INI files and adding them to the given
 * composite configuration, then logging every key it holds. The folder comes from the
 * EPAGESJ_CONFIG value already in the composite. Each file is looked up in that folder first and
 * then on the context classpath. register runs the steps in order: find the files, load them, log
 * the values.
 */
package com.epages.configuration.api;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.ConfigurationUtils;
import org.apache.commons.configuration.HierarchicalINIConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Initializes Configuration.
 * 
 */
public final class EPagesJConfiguration {

	private static final Logger log = LoggerFactory.getLogger(EPagesJConfiguration.class);
	
	/**
	 * The default epages-j configuration file.
	 */
	public static final String EPAGESJ_CONFIG_FILENAME_DEFAULT = "epagesj.conf";

	// Keys whose values are logged masked: passwords, secrets, tokens, credentials and keys.
	private static final Pattern SECRET_KEY = Pattern.compile("(?i).*(pass|secret|token|credential|key).*");

	/**
	 * Constructor: injection only
	 */
	@Inject
	public EPagesJConfiguration() {
	}

	/**
	 * Registers all configuration resources to the given configurations.
	 * 
	 * @param configurations
	 *            CompositeConfiguration
	 */
	@Inject
	public void register(final CompositeConfiguration configurations) {
		
		// The files must be resolved before loading, because the folder and optional filename are
		// read from configurations that are already registered.
		final List<File> configFiles = getConfigurationFiles(configurations);
		
		loadConfiguration(configurations, configFiles);
		
		// Runs after loading so the values from the newly added files are included.
		logConfigurationValues(configurations);
	}

	private List<File> getConfigurationFiles(final CompositeConfiguration configurations) {
		// The order is kept: the optional file is added to the composite first, so its values win
		// over the default file's in lookups. Entries may be null when a file is not found.
		final List<File> configFiles = new LinkedList<>();
		configFiles.add(getOptionalConfigFile(configurations));
		configFiles.add(getEPagesJConfigFile(configurations));
		return configFiles;
	}

	private void logConfigurationValues(final CompositeConfiguration configurations) {
		if (log.isInfoEnabled()) {
			
			if (getEpagesjConfigDir(configurations) == null) {
				log.info("ENV {} not set", Environment.EPAGESJ_CONFIG);
			}
			
			log.info("Configuration Values:");
			
			Iterator<String> it = configurations.getKeys();
			while (it.hasNext()) {
				String key = it.next();
				// Any key containing one of the words, in any case, is masked. For example, both
				// "db.Password" and "monkey" print "****".
				log.info("\t{} = {}", key, SECRET_KEY.matcher(key).matches() ? "****" : configurations.getString(key));
			}
		}
	}

	private File getOptionalConfigFile(final CompositeConfiguration configurations) {
		String filename = getOptionalConfigFilename(configurations);
		
		// If the property is unset, only the default epagesj.conf is looked up.
		if (filename == null) {
			return null;
		}

		return getConfigFile(configurations, filename);
	}

	private File getEPagesJConfigFile(final CompositeConfiguration configurations) {
		return getConfigFile(configurations, EPAGESJ_CONFIG_FILENAME_DEFAULT);
	}

	private String getEpagesjConfigDir(final CompositeConfiguration configurations) {
		return configurations.getString(Environment.EPAGESJ_CONFIG.name());
	}

	private File getConfigFile(final CompositeConfiguration configurations, String filename) {
		String epagesjConfigDir = getEpagesjConfigDir(configurations);
		
		// With a null folder, java.io.File resolves the name against the working directory.
		File configFile = new File(epagesjConfigDir, filename);
		if (configFile.exists()) {
			return configFile;
		} else {
			log.info("cannot find configuration file {}", configFile);
		}

		// Reached only when the file is missing on disk. The result may still be null.
		return getConfigFileFromClasspath(configurations, filename);
	}

	private File getConfigFileFromClasspath(Configuration configurations, String filename) {
		URL resource = Thread.currentThread().getContextClassLoader().getResource(filename);
		// Decodes a file: URL to its path; a resource inside a jar gives null and is skipped.
		return (resource == null) ? null : ConfigurationUtils.fileFromURL(resource);
	}

	private void loadConfiguration(final CompositeConfiguration configurations, final List<File> configFiles) {
		for (File configFile : configFiles) {
			if (configFile == null) {
				continue;
			}
			try {
				// A file that fails to parse is logged and skipped, and the remaining files still
				// load.
				configurations.addConfiguration(new HierarchicalINIConfiguration(configFile));
				log.info("loaded configuration file {}", configFile);
			} catch (ConfigurationException ex) {
				log.error("error in config file {}", configFile.getPath(), ex);
			}
		}
	}

	private String getOptionalConfigFilename(final Configuration configurations) {
		return configurations.getString(EPagesJConfigurationProperties.EPAGESJ_CONFIGFILENAME.getKey());
	}
}
