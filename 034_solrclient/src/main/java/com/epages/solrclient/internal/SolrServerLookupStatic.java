/*
 * Resolves Solr servers per core from two caches: writers, called master here, and readers, called
 * slave. The caches are named and are registered with the executor lifecycle through method
 * injection after construction. stop stops both caches together, and admin servers come from the
 * writers.
 */
package com.epages.solrclient.internal;

import com.epages.commons.cache.Cache;
import com.epages.solrclient.SolrServerLookup;
import com.epages.solrclient.core.CoreIdentifier;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.solr.client.solrj.SolrServer;
import org.eclipse.jetty.util.component.LifeCycle;

@SuppressWarnings("rawtypes")
final class SolrServerLookupStatic implements SolrServerLookup {
	
	private final Cache<CoreIdentifier, SolrServerWriter> masterCache;
	private final Cache<CoreIdentifier, SolrServerReader> slaveCache;
	
	@Inject
	public SolrServerLookupStatic(Cache<CoreIdentifier, SolrServerWriter> masterCache, Cache<CoreIdentifier, SolrServerReader> slaveCache) {
		this.masterCache = masterCache;
		this.masterCache.setName("SolrServerWriter (Master)");
		this.slaveCache = slaveCache;
		this.slaveCache.setName("SolrServerReader (Slave)");
	}
	
	@Inject
	public void setTerminator(@Named("executor") LifeCycle terminatorDependency) {
		terminatorDependency.addLifeCycleListener(masterCache);
		terminatorDependency.addLifeCycleListener(slaveCache);
	}
	
	@Override
	public void stop() throws Exception {
		masterCache.stop();
		slaveCache.stop();
	}
	
	@Override
	public SolrServer getWriter(CoreIdentifier core) {
		return masterCache.get(core);
	}
	
	@Override
	public SolrServer getReader(CoreIdentifier core) {
		// The cast holds for readers from SolrServerReaderBuilder, since both reader types extend
		// SolrJ server classes.
		return (SolrServer) slaveCache.get(core);
	}

	@Override
	public SolrServer getAdminServer(CoreIdentifier core) {
		return masterCache.get(core).getAdminServer();
	}

	/**
	 * Builds a fresh map of admin servers, one for each writer entry currently in the cache;
	 * changes to the result do not reach the cache.
	 */
	@Override
	public Set<Map.Entry<CoreIdentifier, SolrServer>> getAllAdminServer() {
		final Map<CoreIdentifier, SolrServer> map = new HashMap<CoreIdentifier, SolrServer>(masterCache.entrySet().size());
		for(Map.Entry<CoreIdentifier, SolrServerWriter> entry : masterCache.entrySet()) {
			map.put(entry.getKey(), entry.getValue().getAdminServer());
		}
		return map.entrySet();
	}

}
