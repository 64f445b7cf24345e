/*
 * Forwards every scheduling, submission, shutdown and query call unchanged to the EPJExecutor
 * given at construction, so subclasses share that executor's threads, queue and statistics. Its
 * close() does nothing. Because shutdown() and shutdownNow() are forwarded, calling either of them
 * shuts down the wrapped executor itself.
 */
package com.epages.executor;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs its work on the shared executor handed to it. Closing it leaves the shared pool running:
 * that pool is closed by its own "executor" shutdown action.
 */
public abstract class AbstractEPJExecutor implements EPJExecutor {

	/**
	 * This is not checked for null; a null here surfaces as a NullPointerException on the first
	 * forwarded call.
	 */
	private final EPJExecutor executor;

	public AbstractEPJExecutor(final EPJExecutor executor) {
		this.executor = executor;
	}

	@Override
	public Map<String, String> getServiceStats() {
		// The stats come from the wrapped executor; this class keeps no counters of its own.
		return executor.getServiceStats();
	}

	/**
	 * This does nothing, so closing this object in try-with-resources leaves the wrapped executor
	 * and its queued tasks untouched.
	 */
	@Override
	public void close() throws Exception {
	}

	@Override
	public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
		return executor.schedule(command, delay, unit);
	}

	@Override
	public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
		return executor.schedule(callable, delay, unit);
	}

	@Override
	public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
		return executor.scheduleAtFixedRate(command, initialDelay, period, unit);
	}

	@Override
	public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
		return executor.scheduleWithFixedDelay(command, initialDelay, delay, unit);
	}

	@Override
	public void shutdown() {
		// Unlike close, this shuts down the wrapped executor itself.
		executor.shutdown();
	}

	@Override
	public List<Runnable> shutdownNow() {
		// Returns the tasks drained from the wrapped executor's queue, which may include work
		// submitted through other references to it.
		return executor.shutdownNow();
	}

	@Override
	public boolean isShutdown() {
		// The shutdown and termination state is that of the wrapped executor, so it can turn true
		// without any call on this object.
		return executor.isShutdown();
	}

	@Override
	public boolean isTerminated() {
		return executor.isTerminated();
	}

	@Override
	public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
		return executor.awaitTermination(timeout, unit);
	}

	@Override
	public <T> Future<T> submit(Callable<T> task) {
		// The returned Future belongs to the wrapped executor; cancelling it cancels the task
		// there.
		return executor.submit(task);
	}

	@Override
	public <T> Future<T> submit(Runnable task, T result) {
		return executor.submit(task, result);
	}

	@Override
	public Future<?> submit(Runnable task) {
		return executor.submit(task);
	}

	@Override
	public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
		return executor.invokeAll(tasks);
	}

	@Override
	public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
			throws InterruptedException {
		return executor.invokeAll(tasks, timeout, unit);
	}

	@Override
	public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
		return executor.invokeAny(tasks);
	}

	@Override
	public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
			throws InterruptedException, ExecutionException, TimeoutException {
		return executor.invokeAny(tasks, timeout, unit);
	}

	@Override
	public void execute(Runnable command) {
		executor.execute(command);
	}
}
