/*
 * Turns an injected ThreadPoolConfig into a Jetty QueuedThreadPool by copying each setting across
 * as given, without checking it.
 */
package com.epages.server.config;

import com.google.inject.Inject;
import com.google.inject.Provider;

import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.eclipse.jetty.util.thread.ThreadPool;

/**
 * Builds the server's thread pool from its configuration.
 */
public class ThreadPoolProvider implements Provider<ThreadPool> {

    private final ThreadPoolConfig config;

    @Inject
    public ThreadPoolProvider(ThreadPoolConfig config) {
        this.config = config;
    }

    @Override
    public ThreadPool get() {
        // Each call builds a new pool and does not start it, so whether one pool is shared depends
        // on how this provider is bound.
        QueuedThreadPool threadPool = new QueuedThreadPool();
        threadPool.setDaemon(config.getDaemon());
        threadPool.setDetailedDump(config.getDetailedDump());
        threadPool.setMaxIdleTimeMs(config.getMaxIdleTimeMs());
        threadPool.setMaxQueued(config.getMaxQueued());
        threadPool.setMaxStopTimeMs(config.getMaxStopTimeMs());
        threadPool.setMaxThreads(config.getMaxThreads());
        threadPool.setMinThreads(config.getMinThreads());
        threadPool.setName(config.getName());
        threadPool.setThreadsPriority(config.getPriority());
        return threadPool;
    }
}
