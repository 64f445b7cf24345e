/*
 * Reads server settings from a Commons Configuration instance. Each getter looks up its key from
 * the ConfigurationProperty enum and falls back to a constant default when the key is absent.
 * Nothing is cached, so a change in the backing Configuration shows up on the next call. Port,
 * context path, resource base and the default request log file name are left to subclasses. A
 * stored value of the wrong type makes getBoolean or getInt throw instead of using the default.
 */
package com.epages.server.config.internal;

import com.epages.configuration.api.Environment;
import com.epages.configuration.api.IConfigurationProperty;
import com.epages.server.config.ServerConfiguration;

import java.net.InetSocketAddress;
import java.net.URI;

import org.apache.commons.configuration.Configuration;

public abstract class BaseServerConfigurationImpl implements ServerConfiguration {

    /**
     * Protected so that subclasses can read their own keys from the same Configuration.
     */
    protected final Configuration config;

    private static final String SERVER_HOST_DEFAULT = "0.0.0.0";
    private static final boolean SERVER_SENDDATEHEADER_DEFAULT = true;
    private static final boolean SERVER_DIRECTORIESLISTED_DEFAULT = false;
    private static final String SERVER_PATHSPEC_DEFAULT = "/*";
    private static final int SERVER_GRACEFULLINMILLIS_DEFAULT = 2500;
    private static final boolean SERVER_STOPATSHUTDOWN_DEFAULT = true;
    private static final boolean SERVER_REQUESTLOGGERENABLED_DEFAULT = true;

    /**
     * Public, so other code can refer to the same key strings instead of repeating literals.
     */
    public enum ConfigurationProperty implements IConfigurationProperty {

        SERVER_SENDDATEHEADER("Server.sendDateHeader"),
        SERVER_DIRECTORIESLISTED("Server.directoriesListed"),
        SERVER_PATHSPEC("Server.pathSpec"),
        SERVER_HOST("Server.host"),
        SERVER_PORT("Server.port"),
        SERVER_CONTEXTPATH("Server.contextPath"),
        SERVER_GRACEFULLINMILLIS("Server.gracefullInMillis"),
        SERVER_STOPATSHUTDOWN("Server.stopAtShutDown"),
        SERVER_REQUESTLOGGERENABLED("Server.requestLoggerEnabled"),
        SERVER_REQUESTLOGCONFIGFILENAME("Server.requestLogConfigFilename");

        private final String key;

        ConfigurationProperty(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    public BaseServerConfigurationImpl(Configuration config) {
        this.config = config;
    }

    protected String getHost() {
        return config.getString(ConfigurationProperty.SERVER_HOST.getKey(), SERVER_HOST_DEFAULT);
    }

    @Override
    public String getPathSpec() {
        return config.getString(ConfigurationProperty.SERVER_PATHSPEC.getKey(), SERVER_PATHSPEC_DEFAULT);
    }

    @Override
    public boolean getDirectoriesListed() {
        return config.getBoolean(ConfigurationProperty.SERVER_DIRECTORIESLISTED.getKey(), SERVER_DIRECTORIESLISTED_DEFAULT);
    }

    @Override
    public boolean getSendDateHeader() {
        return config.getBoolean(ConfigurationProperty.SERVER_SENDDATEHEADER.getKey(), SERVER_SENDDATEHEADER_DEFAULT);
    }

    @Override
    public int getGracefullShutdownInMillis() {
        return config.getInt(ConfigurationProperty.SERVER_GRACEFULLINMILLIS.getKey(), SERVER_GRACEFULLINMILLIS_DEFAULT);
    }

    @Override
    public boolean getStopAtShutdown() {
        return config.getBoolean(ConfigurationProperty.SERVER_STOPATSHUTDOWN.getKey(), SERVER_STOPATSHUTDOWN_DEFAULT);
    }

    @Override
    public InetSocketAddress getInetSocketAddress() {
        String host = getHost();
        // Only a null returned by the Configuration itself reaches this branch; the one-argument
        // constructor then binds the wildcard address on the port.
        if (host == null) {
            return new InetSocketAddress(getPort());
        } else {
            // The two-argument constructor tries to resolve the host name right away; an
            // unresolvable name gives an unresolved address rather than an exception.
            return new InetSocketAddress(host, getPort());
        }
    }

    @Override
    public URI getURI() {
        return URI.create("http://" + getHost() + ":" + getPort());
    }

    @Override
    public boolean isRequestLoggerEnabled() {
        return config.getBoolean(ConfigurationProperty.SERVER_REQUESTLOGGERENABLED.getKey(), SERVER_REQUESTLOGGERENABLED_DEFAULT);
    }

    @Override
    public String getRequestLogConfigFilename() {
        // Joins the EPAGESJ_CONFIG directory and the file name with a slash, for example /opt/conf
        // and access.xml give /opt/conf/access.xml. If EPAGESJ_CONFIG is unset, getString returns
        // null and the path begins with the text null/.
        return config.getString(Environment.EPAGESJ_CONFIG.name()) + "/" +
            config.getString(ConfigurationProperty.SERVER_REQUESTLOGCONFIGFILENAME.getKey(), getRequestLogConfigFilenameDefault());
    }

    /**
     * Java evaluates this default before the lookup, so subclasses' implementations run on every
     * call, even when the key is set.
     */
    abstract protected String getRequestLogConfigFilenameDefault();

}
