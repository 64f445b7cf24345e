/*
 * A task executor built on the shared EPJExecutor. When Guice injects it, it schedules the
 * TaskCleaner at a fixed rate taken from configuration.
 */
package com.epages.task.internal;

import com.epages.executor.AbstractEPJExecutor;
import com.epages.executor.EPJExecutor;
import com.epages.task.api.TaskExecutorConfiguration;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class TaskExecutor extends AbstractEPJExecutor
{
    private static final Logger log = LoggerFactory.getLogger(TaskExecutor.class);

	@Inject
	public TaskExecutor(EPJExecutor executor)
	{
		super(executor);
	}

    @Inject
    public void submitCleaner(TaskExecutorConfiguration config, TaskCleaner cleaner)
    {
        // A zero or negative interval disables cleanup. Otherwise the first run waits one full
        // interval, 86400 s by default, and then repeats at that period.
        if(config.getCleanUpIntervalInSecs() > 0)
        {
	    	scheduleAtFixedRate(
	                cleaner,
	                config.getCleanUpIntervalInSecs(),
	                config.getCleanUpIntervalInSecs(),
	                TimeUnit.SECONDS);
	    	
	        log.info("Scheduled tasks Cleaner to run every {} seconds", config.getCleanUpIntervalInSecs());
        }
        else
        {
            log.info("Tasks Cleaner is disabled");
        }
    }
}
