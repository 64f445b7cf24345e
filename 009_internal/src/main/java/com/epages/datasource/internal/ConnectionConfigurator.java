/*
 * Turns the INI settings of one data source name into ConnectionProperties. The configuration is
 * narrowed to the keys prefixed with the name, and the five known keys are read from that subset.
 * The driver class and the slave flag fall back to defaults when unset.
 */
package com.epages.datasource.internal;

import com.epages.configuration.api.Configurator;
import com.epages.configuration.api.IConfigurationProperty;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;

/**
 * Reads the connection of a data source from the INI section named after it, e.g. Store.url.
 */
final class ConnectionConfigurator implements Configurator<ConnectionProperties> {

    /**
     * The keys are relative to a data source's section: for the name Store, URL reads Store.url
     * and SLAVE reads Store.slave.
     */
    enum ConfigurationProperty implements IConfigurationProperty {
        URL("url"),
        USERNAME("username"),
        PASSWORD("password"),
        DRIVERCLASSNAME("driverClassName"),
        SLAVE("slave");

        private final String key;

        ConfigurationProperty(final String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    private static final String DRIVERCLASSNAME_DEFAULT = "org.mariadb.jdbc.Driver";
    private static final boolean SLAVE_DEFAULT = false;

    private final Configuration config;

    @Inject
    public ConnectionConfigurator(final Configuration config) {
        this.config = config;
    }

    /**
     * A name without a url is no data source, so it throws rather than build a pool that cannot
     * connect.
     */
    @Override
    public ConnectionProperties get(final String dsName) {
        final Configuration section = config.subset(dsName);
        final String url = section.getString(ConfigurationProperty.URL.getKey());
        // Only url is required; username and password come back null when unset and are passed on
        // as null.
        if (url == null) {
            throw new IllegalArgumentException("no data source " + dsName + ": " + dsName + "."
                    + ConfigurationProperty.URL.getKey() + " is not configured");
        }
        // An unset driverClassName gives the MariaDB driver and an unset slave gives false; a key
        // that is present always wins over its default.
        return new ConnectionProperties(url,
                section.getString(ConfigurationProperty.USERNAME.getKey()),
                section.getString(ConfigurationProperty.PASSWORD.getKey()),
                section.getString(ConfigurationProperty.DRIVERCLASSNAME.getKey(), DRIVERCLASSNAME_DEFAULT),
                section.getBoolean(ConfigurationProperty.SLAVE.getKey(), SLAVE_DEFAULT));
    }
}
