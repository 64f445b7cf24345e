/*
 * The counter starts at 1 and is atomic, so thread numbers stay unique per factory even under
 * concurrent calls.
 */
package com.epages.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each new thread after the pool, e.g. "EpTaskPool-1".
 */
public class EPThreadFactory implements ThreadFactory {

	private final String poolName;
	private final AtomicInteger threadNumber = new AtomicInteger(1);

	public EPThreadFactory(final String poolName) {
		this.poolName = poolName;
	}

	@Override
	public Thread newThread(final Runnable runnable) {
		// The thread inherits its daemon status and priority from the calling thread, since none
		// is set here.
		return new Thread(runnable, poolName + "-" + threadNumber.getAndIncrement());
	}
}
