/*
 * Scheduled task that fetches the cores whose segment count exceeds the threshold and asks
 * CoreService to optimize each one in turn. Errors are logged, not rethrown.
 */
package com.epages.solrclient.core.internal;

import com.epages.solrclient.core.CoreConfiguration;
import com.epages.solrclient.core.CoreInfo;
import com.epages.solrclient.core.CoreService;

import java.io.IOException;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrServerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoreOptimizer implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(CoreOptimizer.class);

	private final CoreService coreService;

	@Inject
	public CoreOptimizer(CoreConfiguration coreConfig, CoreService coreService) {
		this.coreService = coreService;
	}

	@Override
	public void run() {
		try {
			for (CoreInfo info : this.coreService.getOptimizableCores().unwrap()) {
				log.info("core {} has {} segments", info.getCoreIdentifier().getCorename(), info.getSegmentCount());
				// A failure on one core is logged and the loop moves on, so the remaining cores
				// are still optimized in this run.
				try {
					this.coreService.optimize(info);
				} catch (SolrServerException | IOException | RuntimeException e) {
					log.error("CoreOptimizer failed to optimize core " + info.getCoreIdentifier().getCorename(), e);
				}
			}
		} catch (RuntimeException ex) {
			// Catches failures outside the per-core try, such as listing the cores; the rest of
			// this run is skipped and only logged.
			log.error("CoreOptimizer task failed", ex);
		}

	}

}
