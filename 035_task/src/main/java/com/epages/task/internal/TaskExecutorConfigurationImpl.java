/*
 * Reads task settings from an Apache Commons Configuration. Each getter looks up its key on every
 * call and falls back to a built-in default when the key is absent.
 */
package com.epages.task.internal;

import com.epages.configuration.api.IConfigurationProperty;
import com.epages.task.api.TaskExecutorConfiguration;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;

public class TaskExecutorConfigurationImpl implements TaskExecutorConfiguration 
{
	private final Configuration config;

	/**
	 * 86400 seconds; the default cleanup interval is one day, and the default maximum life is ten
	 * days, or 864000 seconds.
	 */
	static private final int SECS_IN_ONE_DAY = 60 * 60 *24;
	
	/**
	 * Package-visible so that DelayableLimitedRescheduler starts with the same defaults before its
	 * setters are called.
	 */
	static final int TASK_MAXNUMRESCHEDULES_DEFAULT = 5;
	static final int TASK_RESCHEDULEDELAYINMILLIS_DEFAULT = 5 * 1000;// 5s
	static final int TASK_RECOVERERDELAYINMILLIS_DEFAULT = 500;// 0.5s

	
	/**
	 * Maps each setting to its configuration key, such as Task.maxLifeInSecs.
	 */
	enum ConfigurationProperty implements IConfigurationProperty {
		TASK_MAXLIFEINSECS("Task.maxLifeInSecs"), 
		TASK_CLEANUPINTERVALINSECS("Task.cleanUpIntervalInSecs"),		
		TASK_MAXNUMRESCHEDULES("Task.maxNumReschedules"), 
		TASK_RESCHEDULEDELAYINMILLIS("Task.rescheduleDelayInMillis"), 
		TASK_RECOVERERDELAYINMILLIS("Task.recovererDelayInMillis");		
		
		private final String key;

		ConfigurationProperty(String key) {
			this.key = key;
		}

		@Override
		public String getKey() {
			return key;
		}
	}
	
	@Inject
	public TaskExecutorConfigurationImpl(Configuration config) 
	{
		this.config = config;	
	}

	@Override
	public int getMaxLifeInSecs() 
	{
		// getInt returns the default only when the key is missing; a value that is present is used
		// as is, even if it is zero or negative.
		return this.config.getInt(ConfigurationProperty.TASK_MAXLIFEINSECS.getKey(), SECS_IN_ONE_DAY*10);
	}

	@Override
	public int getCleanUpIntervalInSecs() 
	{
		return this.config.getInt(ConfigurationProperty.TASK_CLEANUPINTERVALINSECS.getKey(), SECS_IN_ONE_DAY);
	}

	@Override
	public int getMaxNumReschedules() 
	{
		return this.config.getInt(ConfigurationProperty.TASK_MAXNUMRESCHEDULES.getKey(), TASK_MAXNUMRESCHEDULES_DEFAULT);
	}

	@Override
	public int getRescheduleDelayInMillis() 
	{
		return this.config.getInt(ConfigurationProperty.TASK_RESCHEDULEDELAYINMILLIS.getKey(), TASK_RESCHEDULEDELAYINMILLIS_DEFAULT);
	}	
	
	@Override
	public int getRecovererDelayInMillis()
	{
		return this.config.getInt(ConfigurationProperty.TASK_RECOVERERDELAYINMILLIS.getKey(), TASK_RECOVERERDELAYINMILLIS_DEFAULT);
	}	
}
