package com.epages.solrclient;

import org.apache.solr.client.solrj.SolrServer;

/**
 * Provides writer and reader SolrServer clients per core and
 * stops them on {@link #stop()}.
 * 
 */
public interface SolrServerLookup {

    /**
     * Writers and readers may be separate servers for one core.
     */
    SolrServer getWriter(String coreName);

    SolrServer getReader(String coreName);

    /**
     * Stops all clients handed out by this lookup.
     */
    void stop() throws Exception;
}
