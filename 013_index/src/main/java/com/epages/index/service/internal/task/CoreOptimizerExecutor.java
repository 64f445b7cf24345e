/*
 * Schedules the core optimizer on the shared executor at a fixed rate when the configured
 * auto-optimize interval is positive. The interval is used as both initial delay and period, so
 * with 300 the first run comes after 300 seconds and then every 300 seconds. A zero or negative
 * setting only logs that the optimizer is off. Calls that change the core pool size have no
 * effect.
 */
package com.epages.index.service.internal.task;

import com.epages.executor.AbstractEPJExecutor;
import com.epages.executor.EPJExecutor;
import com.epages.solrclient.core.SolrCoreConfiguration;
import com.epages.solrclient.core.internal.CoreOptimizer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoreOptimizerExecutor extends AbstractEPJExecutor {

	private static final Logger logger = LoggerFactory.getLogger(CoreOptimizerExecutor.class);
	
	@Inject
	public CoreOptimizerExecutor(EPJExecutor executor, SolrCoreConfiguration config, CoreOptimizer optimizer) {		
		super(executor);
		if (config.getAutoOptimizeCheckInSecs() > 0) {
			this.scheduleAtFixedRate(optimizer, 
					config.getAutoOptimizeCheckInSecs(), 
					config.getAutoOptimizeCheckInSecs(),
					TimeUnit.SECONDS);
			logger.info("Core optimizer to run every {} seconds", config.getAutoOptimizeCheckInSecs());
		} else {
			logger.info("Not running core optimizer. Found auto-optimize setting set to {} seconds", config.getAutoOptimizeCheckInSecs());
		}
	}
	
	@Override
    public void setCorePoolSize(int corePoolSize) {
		// ignored: the core pool size stays unchanged
	}

}
