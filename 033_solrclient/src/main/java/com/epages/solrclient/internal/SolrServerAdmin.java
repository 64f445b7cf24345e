/*
 * Solr client bound to the server base URL rather than a per-core URL, created by injection with
 * the shared HttpClient for admin requests. A malformed base URL surfaces as MalformedURLException
 * from the constructor.
 */
package com.epages.solrclient.internal;

import com.epages.solrclient.SolrClientConfiguration;
import com.google.inject.Inject;

import java.net.MalformedURLException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;

/**
 * 
 * SolrServer for admin tasks.
 *
 */
final class SolrServerAdmin extends CommonsHttpSolrServer {

  private static final long serialVersionUID = 1L;

  @Inject
  public SolrServerAdmin(final SolrClientConfiguration config, final HttpClient client) throws MalformedURLException {
    super(config.getServerBaseURL().toString(), client);
  }

}
