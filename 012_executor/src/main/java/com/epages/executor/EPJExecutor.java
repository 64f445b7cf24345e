package com.epages.executor;

import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Executor which will execute scheduled task.
 * 
 *
 */
public interface EPJExecutor extends ScheduledExecutorService, AutoCloseable {

	/**
	 * Gets the current status of the service.
	 * 
	 * @return the status.
	 */
	Map<String, String> getServiceStats();

}
