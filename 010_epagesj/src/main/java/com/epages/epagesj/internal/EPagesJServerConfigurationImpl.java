/*
 * Reads the epagesj server settings from an Apache Commons Configuration and falls back to fixed
 * defaults when a key is absent. Port and context path use keys defined in the base class, while
 * the resource base uses the key from the local enum. The default access-log config filename is
 * handed to the base through the overridable getRequestLogConfigFilenameDefault hook.
 */
package com.epages.epagesj.internal;

import com.epages.configuration.api.IConfigurationProperty;
import com.epages.server.config.ServerConfiguration;
import com.epages.server.config.internal.BaseServerConfigurationImpl;
import com.google.inject.Inject;

import org.apache.commons.configuration.Configuration;

public class EPagesJServerConfigurationImpl extends BaseServerConfigurationImpl implements ServerConfiguration {

    private static final String SERVER_CONTEXTPATH_DEFAULT = "/rs";
    private static final int SERVER_PORT_DEFAULT = 8088;
    private static final String SERVER_RESOURCEBASE_DEFAULT = "./shared";
    public static final String SERVER_REQUESTLOGCONFIGFILENAME_DEFAULT = "logback-epagesj-access.xml";

    public enum ConfigurationProperty implements IConfigurationProperty {

        /**
         * Maps the resource-base setting to its configuration key; only getResourceBase reads it.
         */
        SERVER_RESOURCEBASE("Server.resourceBase");

        private final String key;

        ConfigurationProperty(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    @Inject
    public EPagesJServerConfigurationImpl(Configuration config) {
        super(config);
    }

    public int getPort() {

        // Returns 8088 when the configuration has no port key.
        return config.getInt(BaseServerConfigurationImpl.ConfigurationProperty.SERVER_PORT.getKey(), SERVER_PORT_DEFAULT);
    }

    @Override
    public String getContextPath() {

        return config.getString(BaseServerConfigurationImpl.ConfigurationProperty.SERVER_CONTEXTPATH.getKey(), SERVER_CONTEXTPATH_DEFAULT);
    }

    public String getResourceBase() {
        return config.getString(ConfigurationProperty.SERVER_RESOURCEBASE.getKey(), SERVER_RESOURCEBASE_DEFAULT);
    }

    protected String getRequestLogConfigFilenameDefault() {
        return SERVER_REQUESTLOGCONFIGFILENAME_DEFAULT;
    }

}
