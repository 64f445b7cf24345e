/*
 * Wraps the injected Configuration in a DataConfiguration once at construction and hands back that
 * same wrapper on every get.
 */
package com.epages.configuration.internal;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.DataConfiguration;

public class DataConfigProvider implements Provider<DataConfiguration> {
    private final DataConfiguration dataConfig;

    @Inject
    public DataConfigProvider(Configuration config) {
	dataConfig = new DataConfiguration(config);
    }

    @Override
    public DataConfiguration get() {
	return dataConfig;
    }

}
