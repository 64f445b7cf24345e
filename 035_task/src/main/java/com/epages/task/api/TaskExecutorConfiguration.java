/*
 * Integer settings for task cleanup, task lifetime, rescheduling limit and delay, and recovery
 * delay.
 */
package com.epages.task.api;

public interface TaskExecutorConfiguration 
{
	public int getCleanUpIntervalInSecs();
	public int getMaxLifeInSecs();
	public int getMaxNumReschedules();
	public int getRescheduleDelayInMillis();
	public int getRecovererDelayInMillis();
}
