/*
 * Task that reads the statistics of every core from CoreService and optimizes each core whose
 * segment count exceeds the configured threshold. In a master-only setup, it merges down to the
 * current count divided by the segments divider; otherwise it merges down to one segment. For
 * example, 40 segments with divider 4 target 10. A failed optimize for one core is logged and the
 * loop goes on, while a RuntimeException ends the current run and is logged instead of thrown.
 */
package com.epages.solrclient.internal;

import com.epages.solrclient.CoreInfo;
import com.epages.solrclient.CoreService;
import com.epages.solrclient.SolrClient;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.SolrCoreConfiguration;

import java.io.IOException;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrServerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoreOptimizer implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(CoreOptimizer.class);

    private final int maxSegments;
    private final int segmentsDivider;
    private final SolrClient client;
    private final CoreService coreService;
    private boolean isMasterOnlySetup;

    @Inject
    public CoreOptimizer(SolrCoreConfiguration coreConfig, SolrClientConfiguration solrClientConfig, CoreService coreService, SolrClient client) {
        this.maxSegments = coreConfig.getAutoOptimizeAfterReachingSegmentCount();
        this.isMasterOnlySetup = solrClientConfig.isMasterOnlySetup();
        this.segmentsDivider = coreConfig.getSegmentsDivider();
        this.coreService = coreService;
        this.client = client;
    }

    public void run() {
        try {
            for (CoreInfo info : coreService.getCoreInfos().getCoreInfos()) {
                if (info.getSegmentCount() > maxSegments) {
                    log.info("found {} segments - optimizing core {}", info.getSegmentCount(), info.getCoreIdentifier().getCoreName());
                    try {
                        // This uses integer division, so with divider 4, 5 segments give a target
                        // of 1. A divider of 0 throws ArithmeticException, which the outer catch
                        // logs, ending this run.
                        client.optimize(info.getCoreIdentifier(), isMasterOnlySetup ? info.getSegmentCount() / segmentsDivider : 1);
                    } catch (SolrServerException | IOException e) {
                        log.error("CoreOptimizer failed to optimize core " + info.getCoreIdentifier().getCoreName(), e);
                    }
                }

            }
        } catch (RuntimeException ex) {
            log.error("CoreOptimizer task failed", ex);
        }

    }

}
