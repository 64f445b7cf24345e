/*
 * Read-side Solr client that spreads requests over the slave URLs the configuration returns for
 * one core, using the passed HttpClient.
 */
package com.epages.solrclient.internal;

import com.epages.solrclient.SolrClientConfiguration;

import java.net.MalformedURLException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.solr.client.solrj.impl.LBHttpSolrServer;

final class SolrServerReader extends LBHttpSolrServer implements AutoCloseable {

  private static final long serialVersionUID = 1L;

  public SolrServerReader(final SolrClientConfiguration config, final HttpClient httpClient, final String corename)
    throws MalformedURLException {
    super(httpClient, config.getSlaveURLs(corename));
  }

  /**
   * Closing does nothing, so the shared HttpClient stays open for other clients.
   */
  @Override
  public void close() throws Exception {
    // do nothing
  }
}
