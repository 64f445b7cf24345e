/*
 * Declares the executor contract: a scheduled executor service that is also a Jetty lifecycle
 * component and reports its statistics.
 */
package com.epages.executor;

import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.jetty.util.component.LifeCycle;

public interface EPJExecutor extends ScheduledExecutorService, LifeCycle{
    Map<String, String> getServiceStats();
}
