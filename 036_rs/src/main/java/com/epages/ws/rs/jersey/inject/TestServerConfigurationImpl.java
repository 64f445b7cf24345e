/*
 * Server configuration that reads port, context path and resource base from an Apache Commons
 * Configuration, falling back to fixed defaults when a key is absent. Port and context path use
 * the base class's keys, and this class's enum adds keys for the resource base and the request-log
 * file name.
 */
package com.epages.ws.rs.jersey.inject;

import com.epages.configuration.api.IConfigurationProperty;
import com.epages.server.config.ServerConfiguration;
import com.epages.server.config.internal.BaseServerConfigurationImpl;
import com.google.inject.Inject;

import org.apache.commons.configuration.Configuration;

public class TestServerConfigurationImpl extends BaseServerConfigurationImpl implements ServerConfiguration {

    private static final String SERVER_CONTEXTPATH_DEFAULT = "/rs";
    private static final int SERVER_PORT_DEFAULT = 8088;
    private static final String SERVER_RESOURCEBASE_DEFAULT = "./shared";
    private static final String SERVER_REQUESTLOGCONFIGFILENAME_DEFAULT = "logback-epagesj-test-access.xml";

    /**
     * Each constant carries the configuration key string it is looked up by.
     */
    public enum ConfigurationProperty implements IConfigurationProperty {
        SERVER_RESOURCEBASE("Server.resourceBase"),
        SERVER_REQUESTLOGCONFIGFILENAME("Server.requestLogConfigFilename");

        private final String key;

        ConfigurationProperty(final String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    @Override
    protected String getRequestLogConfigFilenameDefault() {
        return SERVER_REQUESTLOGCONFIGFILENAME_DEFAULT;
    }

    @Inject
    public TestServerConfigurationImpl(final Configuration config) {
        super(config);
    }

    @Override
    public int getPort() {
        // An absent key yields 8088; a value that is not an int makes getInt throw a
        // ConversionException.
        return config.getInt(BaseServerConfigurationImpl.ConfigurationProperty.SERVER_PORT.getKey(), SERVER_PORT_DEFAULT);
    }

    @Override
    public String getContextPath() {
        return config.getString(BaseServerConfigurationImpl.ConfigurationProperty.SERVER_CONTEXTPATH.getKey(), SERVER_CONTEXTPATH_DEFAULT);
    }

    @Override
    public String getResourceBase() {
        // Without Server.resourceBase set, returns ./shared.
        return config.getString(ConfigurationProperty.SERVER_RESOURCEBASE.getKey(), SERVER_RESOURCEBASE_DEFAULT);
    }
}
