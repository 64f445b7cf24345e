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
	 * Handed out by every get of this provider. Rescheduler is bound to this class unscoped, so
	 * Guice builds a new provider, and with it a new counter and callable, for each task.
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
