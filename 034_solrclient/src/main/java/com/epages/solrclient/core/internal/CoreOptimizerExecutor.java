/*
 * Schedules CoreOptimizer when constructed, using the check interval both as the initial delay and
 * as the period, e.g. 120 seconds with the defaults.
 */
package com.epages.solrclient.core.internal;

import com.epages.executor.AbstractEPJExecutor;
import com.epages.executor.EPJExecutor;
import com.epages.solrclient.core.CoreConfiguration;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoreOptimizerExecutor extends AbstractEPJExecutor {

	private static final Logger logger = LoggerFactory.getLogger(CoreOptimizerExecutor.class);

	@Inject
	public CoreOptimizerExecutor(EPJExecutor executor, CoreConfiguration config, CoreOptimizer optimizer) {
		super(executor);

		// A value of 0 or below disables automatic optimization; nothing is scheduled and only a
		// log line records the setting.
		if (config.getAutoOptimizeCheckInSecs() > 0) {
			this.scheduleAtFixedRate(optimizer, config.getAutoOptimizeCheckInSecs(), config.getAutoOptimizeCheckInSecs(), TimeUnit.SECONDS);
			logger.info("Core optimizer to run every {} seconds", config.getAutoOptimizeCheckInSecs());
		} else {
			logger.info("Not running core optimizer. Found auto-optimize setting set to {} seconds", config.getAutoOptimizeCheckInSecs());
		}

	}

}
