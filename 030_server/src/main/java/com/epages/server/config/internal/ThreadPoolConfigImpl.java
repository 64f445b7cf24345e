/*
 * Supplies thread pool settings from an injected Commons Configuration. Each getter looks up its
 * ServerThreadPool key on every call and returns a built-in default when the key is absent. The
 * only state is the Configuration, so values are not cached and no call order is needed.
 * Configured values are returned unchecked; for example, nothing here keeps minThreads at or below
 * maxThreads.
 */
package com.epages.server.config.internal;

import com.epages.configuration.api.IConfigurationProperty;
import com.epages.server.config.ThreadPoolConfig;
import com.google.inject.Inject;

import org.apache.commons.configuration.Configuration;

public class ThreadPoolConfigImpl implements ThreadPoolConfig {

    /**
     * Thread.NORM_PRIORITY is 5; Java thread priorities range from 1 to 10, and getPriority does
     * not clamp configured values to that range.
     */
    private static final int SERVER_THREADPOOL_PRIORITY_DEFAULT = Thread.NORM_PRIORITY;
    /**
     * Returned by getName when ServerThreadPool.name is absent.
     */
    private static final String SERVER_THREADPOOL_GROUPID = "epagesj-qtp";
    private static final int SERVER_THREADPOOL_MINTHREADS_DEFAULT = 8;
    /**
     * With the defaults the pool spans 8 to 254 threads.
     */
    private static final int SERVER_THREADPOOL_MAXTHREADS_DEFAULT = 254;
    /**
     * Returned by getMaxStopTimeMs when ServerThreadPool.maxStopTime is absent.
     */
    private static final int SERVER_THREADPOOL_MAXSTOPTIME_DEFAULT = 100;
    /**
     * The value -1 passes through unchanged, so its meaning is decided by the pool that reads
     * getMaxQueued.
     */
    private static final int SERVER_THREADPOOL_MAXQUEUED_DEFAULT = -1;
    /**
     * 60000 ms is one minute of allowed idle time.
     */
    private static final int SERVER_THREADPOOL_MAXIDLETIMEMS_DEFAULT = 60000;
    private static final boolean SERVER_THREADPOOL_DETAILEDDUMP_DEFAULT = false;
    private static final boolean SERVER_THREADPOOL_DAEMON_DEFAULT = false;

    /**
     * Package-private, unlike the server configuration's public enum, so these keys are reachable
     * only from this package.
     */
    enum ConfigurationProperty implements IConfigurationProperty {

        SERVER_THREADPOOL_DAEMON("ServerThreadPool.daemon"),
        SERVER_THREADPOOL_DETAILEDDUMP("ServerThreadPool.detailedDump"),
        SERVER_THREADPOOL_MAXIDLETIMEMS("ServerThreadPool.maxIdleTimeMs"),
        SERVER_THREADPOOL_MAXQUEUED("ServerThreadPool.maxQueued"),
        SERVER_THREADPOOL_MAXSTOPTIME("ServerThreadPool.maxStopTime"),
        SERVER_THREADPOOL_MAXTHREADS("ServerThreadPool.maxThreads"),
        SERVER_THREADPOOL_MINTHREADS("ServerThreadPool.minThreads"),
        SERVER_THREADPOOL_NAME("ServerThreadPool.name"),
        SERVER_THREADPOOL_PRIORITY("ServerThreadPool.priority");

        private final String key;

        ConfigurationProperty(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    private final Configuration config;

    /**
     * Guice's Inject annotation lets an injector build this class from a bound Configuration.
     */
    @Inject
    public ThreadPoolConfigImpl(Configuration config) {
        this.config = config;
    }

    @Override
    public boolean getDaemon() {
        return config.getBoolean(ConfigurationProperty.SERVER_THREADPOOL_DAEMON.getKey(), SERVER_THREADPOOL_DAEMON_DEFAULT);
    }

    @Override
    public boolean getDetailedDump() {
        return config.getBoolean(ConfigurationProperty.SERVER_THREADPOOL_DETAILEDDUMP.getKey(), SERVER_THREADPOOL_DETAILEDDUMP_DEFAULT);
    }

    @Override
    public int getMaxIdleTimeMs() {
        return config.getInt(ConfigurationProperty.SERVER_THREADPOOL_MAXIDLETIMEMS.getKey(), SERVER_THREADPOOL_MAXIDLETIMEMS_DEFAULT);
    }

    @Override
    public int getMaxQueued() {
        return config.getInt(ConfigurationProperty.SERVER_THREADPOOL_MAXQUEUED.getKey(), SERVER_THREADPOOL_MAXQUEUED_DEFAULT);
    }

    @Override
    public int getMaxStopTimeMs() {
        return config.getInt(ConfigurationProperty.SERVER_THREADPOOL_MAXSTOPTIME.getKey(), SERVER_THREADPOOL_MAXSTOPTIME_DEFAULT);
    }

    @Override
    public int getMaxThreads() {
        return config.getInt(ConfigurationProperty.SERVER_THREADPOOL_MAXTHREADS.getKey(), SERVER_THREADPOOL_MAXTHREADS_DEFAULT);
    }

    @Override
    public int getMinThreads() {
        return config.getInt(ConfigurationProperty.SERVER_THREADPOOL_MINTHREADS.getKey(), SERVER_THREADPOOL_MINTHREADS_DEFAULT);
    }

    @Override
    public String getName() {
        return config.getString(ConfigurationProperty.SERVER_THREADPOOL_NAME.getKey(), SERVER_THREADPOOL_GROUPID);
    }

    @Override
    public int getPriority() {
        return config.getInt(ConfigurationProperty.SERVER_THREADPOOL_PRIORITY.getKey(), SERVER_THREADPOOL_PRIORITY_DEFAULT);
    }
}
