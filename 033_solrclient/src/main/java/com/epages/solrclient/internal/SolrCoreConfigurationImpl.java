/*
 * Reads Solr core settings from an injected Commons Configuration. Each getter looks up one key
 * from the nested enum and falls back to a class constant when that key is absent. Nothing is
 * cached, so every call reads the configuration again. The string settings and the integer
 * settings each use their own lookup call, with different behaviour on bad values.
 */
package com.epages.solrclient.internal;

import com.epages.configuration.api.IConfigurationProperty;
import com.epages.solrclient.SolrCoreConfiguration;
import com.google.inject.Inject;

import org.apache.commons.configuration.Configuration;

final class SolrCoreConfigurationImpl implements SolrCoreConfiguration {

  private static final String SOLR_DATADIRPREFIX_DEFAULT = "../cores/";
  private static final String SOLR_SCHEMA_DEFAULT = "schema.xml";
  private static final String SOLR_INSTANCEDIR_DEFAULT = ".";
  private static final int SOLR_AUTOOPTIMIZE_MAXSEGMENTS_DEFAULT = 8;
  private static final int SOLR_AUTOOPTIMIZE_CHECKINSECS_DEFAULT = 120;
  private static final int SOLR_MAXLIFETIMEINSECS_DEFAULT = 60;
  private static final int SOLR_AWAITTERMINATIONINMILLIS_DEFAULT = 1000;
  private static final int SOLR_SEGMENTSDIVIDER_DEFAULT = 3;
  
  /**
   * Keys are read exactly as written here, so editing a string changes which property is read.
   * Constant names do not always match their keys; for example, SOLR_MAXLIFEINSECS reads
   * Solr.autoOptimizeMaxLifeInSecs.
   */
  enum ConfigurationProperty implements IConfigurationProperty {

    SOLR_INSTANCEDIR("Solr.instanceDir"), 
    SOLR_SCHEMA("Solr.schema"),
    SOLR_DATADIRPREFIX("Solr.datadirPrefix"),
    SOLR_AUTOOPTIMIZE_MAXSEGMENTS("Solr.autoOptimizeAfterReachingSegments"),    
    SOLR_AUTOOPTIMIZE_CHECKINSECS("Solr.autoOptimizeCheckInSecs"),
    SOLR_MAXLIFEINSECS("Solr.autoOptimizeMaxLifeInSecs"),
    SOLR_AWAITTERMINATIONINMILLIS("Solr.autoOptimizeAwaitTerminationInMillis"),
    SOLR_SEGMENTSDIVIDER("Solr.segmentDividers");

    private final String key;

    private ConfigurationProperty(String key) {
      this.key = key;
    }

    @Override
    public String getKey() {
      return key;
    }
  }

  private final Configuration conf;

  /**
   * The configuration is kept by reference, so later changes to it show up on the next getter
   * call.
   */
  @Inject
  public SolrCoreConfigurationImpl(Configuration conf) {
    this.conf = conf;
  }
  
  @Override
  public String getInstanceDir() {
    return conf.getString(ConfigurationProperty.SOLR_INSTANCEDIR.getKey(), SOLR_INSTANCEDIR_DEFAULT);
  }

  @Override
  public String getSchemaName() {
    return conf.getString(ConfigurationProperty.SOLR_SCHEMA.getKey(), SOLR_SCHEMA_DEFAULT);
  }
  
  @Override
  public String getDataDirPrefix() {
    return conf.getString(ConfigurationProperty.SOLR_DATADIRPREFIX.getKey(), SOLR_DATADIRPREFIX_DEFAULT);
  }
  
  @Override
  public int getAutoOptimizeAfterReachingSegmentCount() {
    // Commons Configuration getInt uses the default only when the key is missing. A value that is
    // present but not an integer raises a conversion error instead of falling back to 8.
    return conf.getInt(ConfigurationProperty.SOLR_AUTOOPTIMIZE_MAXSEGMENTS.getKey(), SOLR_AUTOOPTIMIZE_MAXSEGMENTS_DEFAULT);
  }

  @Override
  public int getAutoOptimizeCheckInSecs() {
    return conf.getInt(ConfigurationProperty.SOLR_AUTOOPTIMIZE_CHECKINSECS.getKey(), SOLR_AUTOOPTIMIZE_CHECKINSECS_DEFAULT);
  }

  @Override
  public int getMaxLifeInSecs() {
    return conf.getInt(ConfigurationProperty.SOLR_MAXLIFEINSECS.getKey(), SOLR_MAXLIFETIMEINSECS_DEFAULT);
  }

  @Override
  public int getAwaitTerminationInMillis() {
    return conf.getInt(ConfigurationProperty.SOLR_AWAITTERMINATIONINMILLIS.getKey(), SOLR_AWAITTERMINATIONINMILLIS_DEFAULT);
  }

  @Override
  public int getSegmentsDivider() {
    // The divider is returned as read, with no range check, so a configured 0 or a negative value
    // reaches callers unchanged.
    return conf.getInt(ConfigurationProperty.SOLR_SEGMENTSDIVIDER.getKey(), SOLR_SEGMENTSDIVIDER_DEFAULT);
  }
  
}
