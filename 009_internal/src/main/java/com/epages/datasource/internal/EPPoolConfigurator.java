package com.epages.datasource.internal;

import com.epages.configuration.api.Configurator;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationConverter;
import org.apache.tomcat.jdbc.pool.DataSourceFactory;

/**
 * Reads the pool settings of a data source from the INI section named after it: every
 * tomcat-jdbc pool key (e.g. Store.maxActive, Store.validationQuery); unset keys keep the
 * tomcat-jdbc defaults.
 */
final class EPPoolConfigurator implements Configurator<EPPoolConfiguration> {

    private final Configuration config;

    @Inject
    public EPPoolConfigurator(final Configuration config) {
        this.config = config;
    }

    @Override
    public EPPoolConfiguration get(final String dsName) {
        // The subset keys lose their "dsName." prefix and so match the tomcat-jdbc names. Each
        // call parses anew, so every build gets its own PoolConfiguration.
        return new EPPoolConfiguration(DataSourceFactory.parsePoolProperties(
                ConfigurationConverter.getProperties(config.subset(dsName))));
    }
}
