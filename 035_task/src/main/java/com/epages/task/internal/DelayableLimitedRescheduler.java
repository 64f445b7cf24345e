/*
 * Schedules one callable again after a fixed delay, up to a set number of times. Each instance
 * counts its own attempts, so its state belongs to a single callable.
 */
package com.epages.task.internal;

import com.epages.task.api.Rescheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.NotThreadSafe;
import javax.inject.Inject;

@NotThreadSafe
final class DelayableLimitedRescheduler implements Rescheduler {
    private final ScheduledExecutorService executor;
    private Callable<Void> callable;
    /**
     * The defaults, 5 attempts and 5000 ms, come from TaskExecutorConfigurationImpl and hold until
     * the setters override them.
     */
    private int maxReschedules = TaskExecutorConfigurationImpl.TASK_MAXNUMRESCHEDULES_DEFAULT;
    private int delayInMillis = TaskExecutorConfigurationImpl.TASK_RESCHEDULEDELAYINMILLIS_DEFAULT;
    private int reschedulesCounter = 0;

    @Inject
    public DelayableLimitedRescheduler(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public void setMaxReschedules(int maxReschedules) {
        this.maxReschedules = maxReschedules;
    }

    public void setDelayInMillis(int delayInMillis) {
        this.delayInMillis = delayInMillis;
    }

    public ScheduledFuture<Void> reschedule() throws RejectedExecutionException {
        if (isExpired()) {
            throw new RejectedExecutionException("reached max number of reschedules (" + maxReschedules + ")");
        }

        // The callable must be set first, because ScheduledExecutorService.schedule throws
        // NullPointerException for a null callable.
        return executor.schedule(callable, delayInMillis, TimeUnit.MILLISECONDS);
    }

    private boolean isExpired() {
        // Every attempt is counted, refused ones too. With maxReschedules 5, calls one to five are
        // scheduled and the sixth and later throw; with 0, the first call throws.
        return ++reschedulesCounter > maxReschedules;
    }

    public void setCallable(Callable<Void> callable) {
        this.callable = callable;
    }
}
