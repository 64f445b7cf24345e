/*
 * Runs the core optimizer on a fixed schedule through the injected executor, set up entirely in
 * the constructor from the auto-optimize interval; a zero or negative interval leaves the
 * optimizer unscheduled and only logs that value.
 */
package com.epages.index.service.internal.task;

import com.epages.executor.AbstractEPJExecutor;
import com.epages.executor.EPJExecutor;
import com.epages.solrclient.core.CoreConfiguration;
import com.epages.solrclient.internal.CoreOptimizer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoreOptimizerExecutor extends AbstractEPJExecutor {
	
	private static final Logger logger = LoggerFactory.getLogger(CoreOptimizerExecutor.class);
	@Inject
	public CoreOptimizerExecutor(final EPJExecutor executor, final CoreConfiguration config, final CoreOptimizer optimizer) {
		super(executor);
		if(config.getAutoOptimizeCheckInSecs() > 0) {
			// The interval is both the initial delay and the period, so with 60 the first run
			// comes 60 seconds after construction and then every 60 seconds.
			scheduleAtFixedRate(optimizer, config.getAutoOptimizeCheckInSecs(), config.getAutoOptimizeCheckInSecs(), TimeUnit.SECONDS);
			logger.info("Core optimizer to run every {} seconds", config.getAutoOptimizeCheckInSecs());
		} else {
			logger.info("Not running core optimizer. Found auto-optimize setting set to {} seconds", config.getAutoOptimizeCheckInSecs());
		}
	}
}
