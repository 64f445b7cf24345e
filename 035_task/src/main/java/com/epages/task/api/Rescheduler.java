/*
 * Sets a limit and a delay, then schedules the set callable again each time reschedule is called.
 */
package com.epages.task.api;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;

public interface Rescheduler {

	public void setMaxReschedules(int maxReschedules);

	public void setDelayInMillis(int delayInMillis);

	public ScheduledFuture<Void> reschedule();

	public void setCallable(Callable<Void> callable);
}
