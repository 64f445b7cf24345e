/*
 * Contract for writing items to Solr through a buffer: add queues them, flush sends pending ones,
 * commit commits.
 */
package com.epages.solrclient;

import java.io.IOException;

import org.apache.solr.client.solrj.SolrServerException;

/**
 * Buffered document writer for Solr
 * 
 */
public interface DocumentBufferedOutputStream<T> {

    boolean add(T item) throws SolrServerException, IOException;

    void flush() throws SolrServerException, IOException;

    void commit() throws SolrServerException, IOException;

}
