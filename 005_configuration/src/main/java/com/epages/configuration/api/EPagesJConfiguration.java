/*
 * Gives access to the configuration directory, the root directory and the shared configuration.
 */
package com.epages.configuration.api;

import org.apache.commons.configuration.Configuration;

public interface EPagesJConfiguration {

	String getConfigDir();

	String getRootDir();

	Configuration getBaseConfiguration();
}
