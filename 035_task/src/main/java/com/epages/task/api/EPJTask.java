package com.epages.task.api;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A {@link Callable} that is run wrapped in a {@link Task}; an {@link EPTask} whose data is stored.
 * 
 */
public interface EPJTask extends EPTask 
{
	/**
	 * Used for descriptive logging.
	 * 
	 * @return an optional task description.
	 */
	public String getDescription();
	
	/**
	 * When false, Task.call reschedules instead of calling the task, until the rescheduler's limit
	 * is reached.
	 */
	public boolean isInSynchro();	

	/**
	 * Whatever is returned here is what Task stores and serialises as its data.
	 */
	public Map<String, String> getData();
	public void setData(Map<String, String> data);
}
