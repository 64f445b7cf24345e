/*
 * Settings that ThreadPoolProvider copies onto a Jetty QueuedThreadPool, each getter feeding the
 * matching setter.
 */
package com.epages.server.config;

/**
 * Settings of the server's thread pool.
 */
public interface ThreadPoolConfig {

    boolean getDaemon();

    boolean getDetailedDump();

    int getMaxIdleTimeMs();

    int getMaxQueued();

    int getMaxStopTimeMs();

    int getMaxThreads();

    int getMinThreads();

    String getName();

    int getPriority();
}
