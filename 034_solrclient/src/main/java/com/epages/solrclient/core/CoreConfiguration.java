/*
 * Settings for creating Solr cores and for deciding when and how far to auto-optimize them.
 */
package com.epages.solrclient.core;

public interface CoreConfiguration {

	String getInstanceDir();

	String getSchemaName();

	String getDataDirPrefix();

	int getAutoOptimizeAfterReachingSegmentCount();

	int getAutoOptimizeCheckInSecs();

	int getMaxLifeInSecs();

	int getAwaitTerminationInMillis();

	int getSegmentsDivider();

}
