package com.epages.task.internal;

import com.epages.executor.EPJExecutor;
import com.epages.task.api.Rescheduler;
import com.epages.task.api.TaskExecutorConfiguration;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Provides a single {@link DelayableLimitedRescheduler} configured from the
 * {@link TaskExecutorConfiguration}.
 */
public class DelayableLimitedReschedulerProvider implements Provider<Rescheduler> 
{
	/**
	 * One instance is handed out for every injection, so all tasks share its counter and its last
	 * callable.
	 */
	private final DelayableLimitedRescheduler rescheduler;
    
    @Inject
    public DelayableLimitedReschedulerProvider(EPJExecutor executor, TaskExecutorConfiguration config)
    {    	
        // Built directly, not injected, so the configured limits are applied right after
        // construction.
        this.rescheduler = new DelayableLimitedRescheduler(executor);
        this.rescheduler.setMaxReschedules(config.getMaxNumReschedules());
        this.rescheduler.setDelayInMillis(config.getRescheduleDelayInMillis());
    }
    
	@Override
	public Rescheduler get() 
	{
		return this.rescheduler;		
	}
}
