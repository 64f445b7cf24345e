package com.epages.task.api;

import java.util.concurrent.Callable;

/**
 * Work unit wrapped by Task; isInSynchro is checked on every run before call, so returning false
 * only delays the work.
 */
public interface EPTask extends Callable<Void> {

	/**
	 * 
	 * @return true if the Task can be executed now, false to have it rescheduled
	 */
	boolean isInSynchro();

	/**
	 * 
	 * @return short description of the task
	 * 
	 */
	String getDescription();
}
