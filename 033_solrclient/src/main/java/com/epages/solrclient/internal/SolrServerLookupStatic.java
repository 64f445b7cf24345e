/*
 * Hands out per-core Solr clients from two injected caches keyed by core name: writers for the
 * master and readers for the slaves. The constructor gives each cache a name. Stop, which close
 * also calls, shuts down the master cache before the slave cache.
 */
package com.epages.solrclient.internal;

import com.epages.commons.Cache;
import com.epages.solrclient.SolrServerLookup;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrServer;

public class SolrServerLookupStatic implements SolrServerLookup, AutoCloseable {

  private final Cache<SolrServerWriter> masterCache;
  private final Cache<SolrServerReader> slaveCache;
  
  
  @Inject
  public SolrServerLookupStatic(Cache<SolrServerWriter> masterCache, Cache<SolrServerReader> slaveCache) {
    this.masterCache = masterCache;
    this.masterCache.setName("SolrServerWriter (Master)");
    this.slaveCache = slaveCache;
    this.slaveCache.setName("SolrServerReader (Slave)");
  }
  
  
  @Override
  public void close() throws Exception {
    stop();
  }
  
  
  @Override
  public void stop() throws Exception {
    // If masterCache.stop throws, slaveCache.stop is never reached.
    masterCache.stop();
    slaveCache.stop();
  }
  
  
  @Override
  public SolrServer getWriter(String corename) {
    return masterCache.get(corename);
  }
  

  @Override
  public SolrServer getReader(String corename) {
    return slaveCache.get(corename);
  }

  
}
