/*
 * Supplies the pool settings by reading keys under the "Task." prefix from a Commons Configuration
 * and falling back to built-in defaults when a key is absent. Each getter reads the configuration
 * again on every call. Defaults are 3 threads, a 60-second keep-alive and a 1000 ms termination
 * wait.
 */
package com.epages.executor.internal;

import com.epages.configuration.api.IConfigurationProperty;
import com.epages.executor.EPThreadFactory;
import com.epages.executor.ExecutorConfiguration;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;

final class ExecutorConfigurationImpl implements ExecutorConfiguration {

    /**
     * Maps each setting to its configuration key.
     */
    enum ConfigurationProperty implements IConfigurationProperty {
        TASK_COREPOOLSIZE("Task.corePoolSize"), TASK_KEEPALIVETIME("Task.keepAliveTime"), TASK_KEEPALIVETIMEUNIT(
                "Task.keepAliveTimeUnit"), TASK_QUEUECAPACITY("Task.queueCapacity"), TASK_ALLOWCORETHREADTIMEOUT(
                        "Task.allowCoreThreadTimeOut"), TASK_AWAITTERMINATIONINMILLIS("Task.awaitTerminationInMillis");

        private final String key;

        private ConfigurationProperty(final String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return this.key;
        }
    }

    private static final String TASK_POOLNAME_DEFAULT = "EpTaskPool";

    private static final int TASK_COREPOOLSIZE_DEFAULT = 3;

    private static final int TASK_MAXIMUMKEEPALIVETIME_DEFAULT = 60;

    private static final String TASK_KEEPALIVE_TIMEUNIT_SECONDS_DEFAULT = TimeUnit.SECONDS.name();

    private static final boolean TASK_ALLOWCORETHREADTIMEOUT_DEFAULT = false;

    private static final int TASK_QUEUECAPACITY_DEFAULT = Integer.MAX_VALUE;

    private static final int TASK_AWAITTERMINATIONINMILLIS_DEFAULT = 1000;

    private final Configuration config;

    /**
     * Static, so every instance and every pool built from it share this one factory.
     */
    private static final ThreadFactory THREAD_FACTORY = new EPThreadFactory(TASK_POOLNAME_DEFAULT);

    @Inject
    public ExecutorConfigurationImpl(final Configuration config) {
        this.config = config;
    }

    @Override
    public int getCorePoolSize() {
        return this.config.getInteger(ConfigurationProperty.TASK_COREPOOLSIZE.getKey(), TASK_COREPOOLSIZE_DEFAULT);
    }

    @Override
    public int getMaximumPoolSize() {
        // The maximum is tied to the core size, so both change together through Task.corePoolSize.
        return this.getCorePoolSize();
    }

    @Override
    public boolean isAllowCoreThreadTimeOut() {
        return this.config.getBoolean(ConfigurationProperty.TASK_ALLOWCORETHREADTIMEOUT.getKey(), TASK_ALLOWCORETHREADTIMEOUT_DEFAULT);
    }

    @Override
    public long getKeepAliveTime() {
        return this.config.getLong(ConfigurationProperty.TASK_KEEPALIVETIME.getKey(), TASK_MAXIMUMKEEPALIVETIME_DEFAULT);
    }

    @Override
    public TimeUnit getKeepAliveTimeUnit() {
        // TimeUnit.valueOf needs an exact constant name such as "SECONDS" or "MILLISECONDS". Any
        // other text throws IllegalArgumentException.
        return TimeUnit.valueOf(this.config.getString(ConfigurationProperty.TASK_KEEPALIVETIMEUNIT.getKey(), TASK_KEEPALIVE_TIMEUNIT_SECONDS_DEFAULT));
    }

    @Override
    public BlockingQueue<Runnable> getWorkQueue() {
        // Returns a new queue on each call. The default capacity of Integer.MAX_VALUE makes it
        // effectively unbounded, and a capacity of zero or less makes the constructor throw
        // IllegalArgumentException.
        return new LinkedBlockingQueue<Runnable>(this.config.getInt(ConfigurationProperty.TASK_QUEUECAPACITY.getKey(), TASK_QUEUECAPACITY_DEFAULT));
    }

    @Override
    public RejectedExecutionHandler getRejectedExecutionHandler() {
        // A new AbortPolicy on each call. It rejects a task by throwing
        // RejectedExecutionException.
        return new ThreadPoolExecutor.AbortPolicy();
    }

    @Override
    public ThreadFactory getThreadFactory() {
        return THREAD_FACTORY;
    }

    @Override
    public int getAwaitTerminationInMillis() {
        return this.config.getInt(ConfigurationProperty.TASK_AWAITTERMINATIONINMILLIS.getKey(), TASK_AWAITTERMINATIONINMILLIS_DEFAULT);
    }

}
