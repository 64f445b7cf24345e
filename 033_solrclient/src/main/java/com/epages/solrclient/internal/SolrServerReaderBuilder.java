/*
 * Turns a core name into a new SolrServerReader, built from the injected configuration and the
 * shared HttpClient.
 */
package com.epages.solrclient.internal;

import com.epages.commons.ResourceBuilder;
import com.epages.solrclient.SolrClientConfiguration;
import com.google.inject.Inject;

import java.net.MalformedURLException;

import org.apache.commons.httpclient.HttpClient;

public class SolrServerReaderBuilder implements ResourceBuilder<SolrServerReader> {

  private final SolrClientConfiguration config;
  private final HttpClient httpClient;

  @Inject
  public SolrServerReaderBuilder(final SolrClientConfiguration config, final HttpClient httpClient) {
    this.config = config;
    this.httpClient = httpClient;
  }

  @Override
  public SolrServerReader build(String corename) {
    try {
      return new SolrServerReader(config, httpClient, corename);
    } catch (MalformedURLException e) {
      throw new SolrClientRuntimeException("cannot create solr client for reading", e);
    }
  }

}
