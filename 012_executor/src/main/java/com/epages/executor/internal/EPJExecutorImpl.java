/*
 * Runs scheduled and immediate tasks on a pool sized from an injected ExecutorConfiguration,
 * reports pool counters as a string map, and shuts down through close(). The constructor copies
 * every setting from the configuration once, so later configuration changes do not reach a built
 * executor. close() interrupts work, drops queued tasks, then waits a bounded time for running
 * tasks to finish.
 */
package com.epages.executor.internal;

import com.epages.executor.EPJExecutor;
import com.epages.executor.ExecutorConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class EPJExecutorImpl extends ScheduledThreadPoolExecutor implements EPJExecutor {

	private final int awaitTerminationInMillis;

	@Inject
	public EPJExecutorImpl(final ExecutorConfiguration config) {
		super(config.getCorePoolSize(), config.getThreadFactory(), config.getRejectedExecutionHandler());
		// Cancelled tasks leave the queue at once, so queueSize in getServiceStats does not count
		// them.
		setRemoveOnCancelPolicy(true);
		setKeepAliveTime(config.getKeepAliveTime(), config.getKeepAliveTimeUnit());
		setMaximumPoolSize(config.getMaximumPoolSize());
		allowCoreThreadTimeOut(config.isAllowCoreThreadTimeOut());
		// Delayed tasks still waiting at shutdown are dropped instead of run.
		super.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
		this.awaitTerminationInMillis = config.getAwaitTerminationInMillis();
	}

	@Override
	public Map<String, String> getServiceStats() {
		// A new map is built on each call, so the values are a snapshot of the counters at that
		// moment.
		Map<String, String> stats = new HashMap<>();
		stats.put("completedTaskCount", Long.toString(getCompletedTaskCount()));
		stats.put("corePoolSize", Integer.toString(getCorePoolSize()));
		stats.put("poolSize", Integer.toString(getPoolSize()));
		stats.put("largestPoolSize", Integer.toString(getLargestPoolSize()));
		stats.put("taskCount", Long.toString(getTaskCount()));
		stats.put("queueSize", Integer.toString(getQueue().size()));
		return stats;
	}

	private static final Logger log = LoggerFactory
			.getLogger(EPJExecutorImpl.class);

	@Override
	public void close() throws Exception {
		// shutdownNow interrupts running tasks and returns the queued ones that never started;
		// only those are logged as cancelled.
		List<Runnable> runnables = shutdownNow();
		log.debug("closing task executor..");
		if (!runnables.isEmpty()) {
			for (Runnable runnable : runnables) {
				log.debug("cancelled task {}", runnable);
			}
		}
		log.info("closed task executor ({} cancelled)", runnables.size());
		// Waits at most the configured time (1000 ms by default) and only warns if tasks are still
		// running.
		if (!awaitTermination(awaitTerminationInMillis, TimeUnit.MILLISECONDS)) {
			log.warn("tasks are still running");
		}

	}

}
