/*
 * Settings for building the shared task executor. Apart from isAllowCoreThreadTimeOut and
 * getAwaitTerminationInMillis, each getter matches an argument of ThreadPoolExecutor's fullest
 * constructor.
 */
package com.epages.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Settings of the shared task executor.
 */
public interface ExecutorConfiguration {

	int getCorePoolSize();

	int getMaximumPoolSize();

	boolean isAllowCoreThreadTimeOut();

	long getKeepAliveTime();

	TimeUnit getKeepAliveTimeUnit();

	BlockingQueue<Runnable> getWorkQueue();

	RejectedExecutionHandler getRejectedExecutionHandler();

	ThreadFactory getThreadFactory();

	int getAwaitTerminationInMillis();
}
