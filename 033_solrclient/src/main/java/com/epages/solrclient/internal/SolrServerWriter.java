/*
 * Write-side Solr client pointed at the single master URL that the configuration returns for one
 * core, using the passed HttpClient.
 */
package com.epages.solrclient.internal;

import com.epages.solrclient.SolrClientConfiguration;

import java.net.MalformedURLException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;

final class SolrServerWriter extends CommonsHttpSolrServer implements AutoCloseable {

  private static final long serialVersionUID = 1L;

  public SolrServerWriter(final SolrClientConfiguration config, final HttpClient httpClient, final String corename)
                                  throws MalformedURLException {
    super(config.getMasterURL(corename).toString(), httpClient);
  }

  /**
   * Closing does nothing, and the shared HttpClient is left open for other clients.
   */
  @Override
  public void close() throws Exception {
    // do nothing
  }
}
