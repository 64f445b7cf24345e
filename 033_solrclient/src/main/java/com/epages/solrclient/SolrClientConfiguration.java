/*
 * Client settings: queue size, thread count, document batch size, server, master and slave URLs
 * per core, commit timing, debug and master-only flags.
 */
package com.epages.solrclient;

import java.net.URL;

public interface SolrClientConfiguration {
    int getQueueSize();

    int getThreadCount();

    int getDocumentBatchSize();

    URL getServerBaseURL();

    URL getMasterURL(String coreName);

    String[] getSlaveURLs(String coreName);

    int getCommitWithinMs();

    String getSingleCorePath();

    boolean isDebugQuery();
    
    boolean isMasterOnlySetup();
}
