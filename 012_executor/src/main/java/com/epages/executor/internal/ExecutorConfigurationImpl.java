/*
 * Supplies executor settings read from a Commons Configuration, with a fixed default for each key
 * that is missing. Each getter reads the configuration on every call, so values reflect the
 * configuration at that moment. The keys live in ConfigurationProperty, and the thread factory and
 * rejection handler do not come from the configuration.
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
	 * Maps each setting to its configuration key; the keys all share the "Task." prefix.
	 */
	enum ConfigurationProperty implements IConfigurationProperty {
        TASK_COREPOOLSIZE("Task.corePoolSize"),
        TASK_KEEPALIVETIME("Task.keepAliveTime"),
        TASK_KEEPALIVETIMEUNIT("Task.keepAliveTimeUnit"),
        TASK_QUEUECAPACITY("Task.queueCapacity"),
        TASK_ALLOWCORETHREADTIMEOUT("Task.allowCoreThreadTimeOut"),
        TASK_AWAITTERMINATIONINMILLIS("Task.awaitTerminationInMillis");
		
        private final String key;
		
		ConfigurationProperty(final String key) {
			this.key = key;
		}
		
		@Override
		public String getKey() {
			return this.key;
		}
	}

	private static final boolean TASK_ALLOWCORETHREADTIMEOUT_DEFAULT = false;
	private static final String TASK_KEEPALIVE_TIMEUNIT_SECONDS_DEFAULT = TimeUnit.SECONDS.name();
	private static final String TASK_POOLNAME_DEFAULT = "EpTaskPool";
	private static final int TASK_QUEUECAPACITY_DEFAULT = Integer.MAX_VALUE;
	private static final int TASK_MAXIMUMKEEPALIVETIME_DEFAULT = 60;
	private static final int TASK_COREPOOLSIZE_DEFAULT = 3;

	private final Configuration config;
	/**
	 * A single factory instance, shared by every instance of this class.
	 */
	private static final ThreadFactory THREAD_FACTORY = new EPThreadFactory(TASK_POOLNAME_DEFAULT);
	private static final int TASK_AWAITTERMINATIONINMILLIS_DEFAULT = 1000;

	
	@Inject
	public ExecutorConfigurationImpl(final Configuration config) {
		this.config = config;
	}

	@Override
	public int getCorePoolSize() {
		// With no key set, the pool gets 3 core threads.
		return config.getInteger(ConfigurationProperty.TASK_COREPOOLSIZE.getKey(), TASK_COREPOOLSIZE_DEFAULT);
	}

	@Override
	public boolean isAllowCoreThreadTimeOut() {
		return config.getBoolean(ConfigurationProperty.TASK_ALLOWCORETHREADTIMEOUT.getKey(), TASK_ALLOWCORETHREADTIMEOUT_DEFAULT);
	}

	@Override
	public long getKeepAliveTime() {
		// The default of 60 combines with the SECONDS default unit below, so idle threads time out
		// after one minute.
		return config.getLong(ConfigurationProperty.TASK_KEEPALIVETIME.getKey(), TASK_MAXIMUMKEEPALIVETIME_DEFAULT);
	}

	@Override
	public TimeUnit getKeepAliveTimeUnit() {
		// The value must match a TimeUnit constant name exactly, such as "SECONDS"; any other
		// string makes valueOf throw IllegalArgumentException.
		return TimeUnit.valueOf(config.getString(ConfigurationProperty.TASK_KEEPALIVETIMEUNIT.getKey(), TASK_KEEPALIVE_TIMEUNIT_SECONDS_DEFAULT));
	}

	@Override
	public BlockingQueue<Runnable> getWorkQueue() {
		// Each call returns a new queue; the default capacity of Integer.MAX_VALUE leaves it
		// effectively unbounded, and a capacity of zero or less makes the constructor throw.
		return new LinkedBlockingQueue<>(config.getInt(ConfigurationProperty.TASK_QUEUECAPACITY.getKey(), TASK_QUEUECAPACITY_DEFAULT));
	}

	@Override
	public RejectedExecutionHandler getRejectedExecutionHandler() {
		// A rejected task runs on the submitting thread, unless the executor has been shut down,
		// in which case it is discarded.
		return new ThreadPoolExecutor.CallerRunsPolicy();
	}

	@Override
	public ThreadFactory getThreadFactory() {
		return THREAD_FACTORY;
	}

	@Override
	public int getAwaitTerminationInMillis() {
		return this.config.getInt(ConfigurationProperty.TASK_AWAITTERMINATIONINMILLIS.getKey(), TASK_AWAITTERMINATIONINMILLIS_DEFAULT);
	}

	@Override
	public int getMaximumPoolSize() {
		// Always equals the core pool size, so both settings come from the same key.
		return getCorePoolSize();
	}
}
