/*
 * Core settings: instance directory, schema, data directory prefix, auto-optimize threshold and
 * interval, and timing limits.
 */
package com.epages.solrclient;

public interface SolrCoreConfiguration {

    String getInstanceDir();

    String getSchemaName();

    String getDataDirPrefix();

    int getAutoOptimizeAfterReachingSegmentCount();

    int getAutoOptimizeCheckInSecs();
    
    int getMaxLifeInSecs();
    
    int getAwaitTerminationInMillis();
    
    int getSegmentsDivider();
    
}
