/*
 * Runs scheduled tasks on a thread pool built from an ExecutorConfiguration and ties the pool's
 * shutdown to a coordinator lifecycle. The constructor registers this instance as a listener on
 * the coordinator. When the coordinator reports it has stopped, lifeCycleStopped calls stop().
 * stop() goes through an inner EPJLifeCycle delegate whose doStop interrupts the pool, drops
 * queued tasks and waits a bounded time for running ones. All lifecycle state queries, listener
 * registration and the other coordinator callbacks are forwarded to that same delegate, so it
 * holds the single lifecycle state of the executor.
 */
package com.epages.executor.internal;

import com.epages.commons.shutdown.EPJLifeCycle;
import com.epages.executor.EPJExecutor;
import com.epages.executor.ExecutorConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.jetty.util.component.LifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class EPJExecutorImpl extends ScheduledThreadPoolExecutor implements EPJExecutor, LifeCycle.Listener {

    private static final Logger log = LoggerFactory.getLogger(EPJExecutorImpl.class);

    private final EPJLifeCycle lifeCycleDelegate;

    private final int awaitTerminationInMillis;

    @Inject
    public EPJExecutorImpl(final ExecutorConfiguration config, @Named("coordinator") final LifeCycle shutdownCoordinator) {
        super(config.getCorePoolSize(), config.getThreadFactory(), config.getRejectedExecutionHandler());
        // Removes cancelled tasks from the queue at once, so the queueSize statistic counts only
        // tasks that are still pending.
        this.setRemoveOnCancelPolicy(true);
        this.setKeepAliveTime(config.getKeepAliveTime(), config.getKeepAliveTimeUnit());
        this.setMaximumPoolSize(config.getMaximumPoolSize());
        this.allowCoreThreadTimeOut(config.isAllowCoreThreadTimeOut());
        // Delayed tasks still waiting at shutdown are discarded instead of run.
        this.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        this.awaitTerminationInMillis = config.getAwaitTerminationInMillis();
        shutdownCoordinator.addLifeCycleListener(this);
        // Holds the lifecycle state. Its doStop performs the actual pool shutdown.
        this.lifeCycleDelegate = new EPJLifeCycle() {

            @Override
            protected void doStop() throws Exception {
                super.doStop();
                // Interrupts running workers and returns the tasks that never started, including
                // pending delayed and periodic ones.
                final List<Runnable> runnables = EPJExecutorImpl.this.shutdownNow();

                if(log.isDebugEnabled()){
                    log.debug("closing task executor...");
                    if(!runnables.isEmpty()) {
                        for(final Runnable runnable : runnables){
                            log.debug("unscheduled task {}", runnable);
                        }
                    }
                }
                log.info("closed task executor ({} unscheduled task(s))", runnables.size());

                // Blocks for at most the configured time, 1000 ms by default. It returns false if
                // any worker is still busy after that, for example a task that ignores
                // interruption.
                if(!EPJExecutorImpl.this.awaitTermination(EPJExecutorImpl.this.awaitTerminationInMillis, TimeUnit.MILLISECONDS)){
                    log.warn("could not stop every tasks running...");
                }
            }
        };
    }

    @Override
    public Map<String, String> getServiceStats() {
        // Builds a fresh map on each call from pool snapshots. The values can already be stale
        // when read.
        final Map<String, String> stats = new HashMap<String, String>();
        stats.put("completedTaskCount", Long.toString(this.getCompletedTaskCount()));
        stats.put("corePoolSize", Integer.toString(this.getCorePoolSize()));
        stats.put("poolSize", Integer.toString(this.getPoolSize()));
        stats.put("largestPoolSize", Integer.toString(this.getLargestPoolSize()));
        stats.put("taskCount", Long.toString(this.getTaskCount()));
        stats.put("queueSize", Integer.toString(this.getQueue().size()));
        return stats;
    }

    @Override
    public void lifeCycleStopped(final LifeCycle event) {
        // A failure is logged rather than thrown back to the coordinator that delivered the event.
        try {
            this.stop();
        } catch (final Exception e) {
            log.error("failed to stop task executor", e);
        }
    }

    @Override
    public void lifeCycleStarting(final LifeCycle event) {
        this.lifeCycleDelegate.lifeCycleStarting(event);
    }

    @Override
    public void lifeCycleStarted(final LifeCycle event) {
        this.lifeCycleDelegate.lifeCycleStarted(event);
    }

    @Override
    public void lifeCycleFailure(final LifeCycle event, final Throwable cause) {
        this.lifeCycleDelegate.lifeCycleFailure(event, cause);
    }

    @Override
    public void lifeCycleStopping(final LifeCycle event) {
        this.lifeCycleDelegate.lifeCycleStopping(event);
    }

    /**
     * Only moves the delegate's lifecycle state. The pool creates its threads when tasks are
     * submitted, not here.
     */
    @Override
    public final void start() throws Exception {
        this.lifeCycleDelegate.start();
    }

    @Override
    public final void stop() throws Exception {
        this.lifeCycleDelegate.stop();
    }

    @Override
    public boolean isRunning() {
        return this.lifeCycleDelegate.isRunning();
    }

    @Override
    public boolean isStarted() {
        return this.lifeCycleDelegate.isStarted();
    }

    @Override
    public boolean isStarting() {
        return this.lifeCycleDelegate.isStarting();
    }

    @Override
    public boolean isStopping() {
        return this.lifeCycleDelegate.isStopping();
    }

    @Override
    public boolean isStopped() {
        return this.lifeCycleDelegate.isStopped();
    }

    @Override
    public boolean isFailed() {
        return this.lifeCycleDelegate.isFailed();
    }

    /**
     * Listeners are kept by the delegate, so they receive the events the delegate fires during
     * start and stop.
     */
    @Override
    public void addLifeCycleListener(final LifeCycle.Listener listener) {
        this.lifeCycleDelegate.addLifeCycleListener(listener);
    }

    @Override
    public void removeLifeCycleListener(final LifeCycle.Listener listener) {
        this.lifeCycleDelegate.removeLifeCycleListener(listener);
    }

}
