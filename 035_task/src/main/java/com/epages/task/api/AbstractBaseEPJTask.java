/*
 * Defaults for an EPJTask: the class name as its description, always ready to run now, and no data
 * to persist or restore.
 */
package com.epages.task.api;

import java.util.Collections;
import java.util.Map;

public abstract class AbstractBaseEPJTask implements EPJTask {

	@Override
	public String getDescription() {
		return getClass().getName();
	}
	
	@Override
	public boolean isInSynchro() {
		return true;
	}
	
	@Override
	public Map<String, String> getData() {
	   return Collections.emptyMap();
	}
	
	@Override
	public void setData(Map<String, String> data) 
	{	  
	} 
}
