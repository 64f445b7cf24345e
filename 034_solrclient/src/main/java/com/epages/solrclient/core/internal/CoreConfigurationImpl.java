/*
 * Reads core settings from a commons Configuration and falls back to fixed defaults when a key is
 * absent. Each getter looks its key up again on every call, so nothing is cached here.
 */
package com.epages.solrclient.core.internal;

import com.epages.configuration.api.IConfigurationProperty;
import com.epages.solrclient.core.CoreConfiguration;
import com.google.inject.Inject;

import org.apache.commons.configuration.Configuration;

final class CoreConfigurationImpl implements CoreConfiguration {

	/**
	 * Defaults used when the matching key is not set; with the default prefix a core's data
	 * directory begins with "../cores/".
	 */
	private static final String SOLR_DATADIRPREFIX_DEFAULT = "../cores/";
	private static final String SOLR_SCHEMA_DEFAULT = "schema.xml";
	private static final String SOLR_INSTANCEDIR_DEFAULT = ".";

	/**
	 * Auto-optimize defaults: optimize once more than 20 segments exist, check every 2 * 60 = 120
	 * seconds, and aim for half the current segment count.
	 */
	private static final int SOLR_AUTOOPTIMIZE_MAXSEGMENTS_DEFAULT = 20;
	private static final int SOLR_AUTOOPTIMIZE_CHECKINSECS_DEFAULT = 2 * 60;
	private static final int SOLR_MAXLIFETIMEINSECS_DEFAULT = 60;
	private static final int SOLR_AWAITTERMINATIONINMILLIS_DEFAULT = 1000;
	private static final int SOLR_SEGMENTSDIVIDER_DEFAULT = 2;

	private final Configuration conf;

	@Inject
	public CoreConfigurationImpl(Configuration conf) {
		this.conf = conf;
	}

	/**
	 * Configuration keys, one per getter; getKey returns the literal string looked up in the
	 * Configuration, such as "Solr.autoOptimizeCheckInSecs".
	 */
	enum ConfigurationProperty implements IConfigurationProperty {

		SOLR_INSTANCEDIR("Solr.instanceDir"),
		SOLR_SCHEMA("Solr.schema"),
		SOLR_DATADIRPREFIX("Solr.datadirPrefix"),
		SOLR_AUTOOPTIMIZE_MAXSEGMENTS("Solr.autoOptimizeAfterReachingSegments"),
		SOLR_AUTOOPTIMIZE_CHECKINSECS("Solr.autoOptimizeCheckInSecs"),
		SOLR_MAXLIFEINSECS("Solr.autoOptimizeMaxLifeInSecs"),
		SOLR_AWAITTERMINATIONINMILLIS("Solr.autoOptimizeAwaitTerminationInMillis"),
		SOLR_SEGMENTSDIVIDER("Solr.autoOptimizeSegmentsDivider");

		private final String key;

		private ConfigurationProperty(String key) {
			this.key = key;
		}

		@Override
		public String getKey() {
			return this.key;
		}
	}

	@Override
	public String getInstanceDir() {
		return this.conf.getString(ConfigurationProperty.SOLR_INSTANCEDIR.getKey(), SOLR_INSTANCEDIR_DEFAULT);
	}

	@Override
	public String getSchemaName() {
		return this.conf.getString(ConfigurationProperty.SOLR_SCHEMA.getKey(), SOLR_SCHEMA_DEFAULT);
	}

	@Override
	public String getDataDirPrefix() {
		return this.conf.getString(ConfigurationProperty.SOLR_DATADIRPREFIX.getKey(), SOLR_DATADIRPREFIX_DEFAULT);
	}

	/**
	 * Only a missing key yields the default; a configured value that cannot be converted to an int
	 * makes getInt throw instead.
	 */
	@Override
	public int getAutoOptimizeAfterReachingSegmentCount() {
		return this.conf.getInt(ConfigurationProperty.SOLR_AUTOOPTIMIZE_MAXSEGMENTS.getKey(), SOLR_AUTOOPTIMIZE_MAXSEGMENTS_DEFAULT);
	}

	@Override
	public int getAutoOptimizeCheckInSecs() {
		return this.conf.getInt(ConfigurationProperty.SOLR_AUTOOPTIMIZE_CHECKINSECS.getKey(), SOLR_AUTOOPTIMIZE_CHECKINSECS_DEFAULT);
	}

	@Override
	public int getMaxLifeInSecs() {
		return this.conf.getInt(ConfigurationProperty.SOLR_MAXLIFEINSECS.getKey(), SOLR_MAXLIFETIMEINSECS_DEFAULT);
	}

	@Override
	public int getAwaitTerminationInMillis() {
		return this.conf.getInt(ConfigurationProperty.SOLR_AWAITTERMINATIONINMILLIS.getKey(), SOLR_AWAITTERMINATIONINMILLIS_DEFAULT);
	}

	/**
	 * Used as the divisor for the target segment count in CoreServiceImpl.optimize, so a value of
	 * 0 there raises ArithmeticException.
	 */
	@Override
	public int getSegmentsDivider() {
		return this.conf
			.getInt(ConfigurationProperty.SOLR_SEGMENTSDIVIDER.getKey(), SOLR_SEGMENTSDIVIDER_DEFAULT);
	}

}
