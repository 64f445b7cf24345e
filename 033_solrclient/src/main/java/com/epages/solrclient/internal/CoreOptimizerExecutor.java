/*
 * Schedules CoreOptimizer at a fixed rate on the injected executor as soon as it is constructed,
 * with the first run one interval later. A check interval of zero or less schedules nothing and
 * only logs that fact.
 */
package com.epages.solrclient.internal;

import com.epages.executor.AbstractEPJExecutor;
import com.epages.executor.EPJExecutor;
import com.epages.solrclient.SolrCoreConfiguration;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoreOptimizerExecutor extends AbstractEPJExecutor {
    private static final Logger logger = LoggerFactory.getLogger(CoreOptimizerExecutor.class);

    @Inject
    public CoreOptimizerExecutor(EPJExecutor executor, SolrCoreConfiguration config, CoreOptimizer optimizer) {
        super(executor);
        // For example, an interval of 300 runs the optimizer 300 seconds after construction and
        // every 300 seconds from then on.
        if(config.getAutoOptimizeCheckInSecs() > 0) {
            scheduleAtFixedRate(optimizer, config.getAutoOptimizeCheckInSecs(),
                    config.getAutoOptimizeCheckInSecs(), TimeUnit.SECONDS);
            logger.info("Core optimizer to run every {} seconds", config.getAutoOptimizeCheckInSecs());
        } else {
            logger.info("Not running core optimizer. Found auto-optimize setting set to {} seconds", config.getAutoOptimizeCheckInSecs());
        }
    }
    
}
