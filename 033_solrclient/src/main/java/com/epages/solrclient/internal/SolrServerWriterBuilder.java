/*
 * Turns a core name into a SolrServerWriter, built from the injected configuration and the shared
 * HttpClient, with a new instance on each build call.
 */
package com.epages.solrclient.internal;

import com.epages.commons.ResourceBuilder;
import com.epages.solrclient.SolrClientConfiguration;
import com.google.inject.Inject;

import java.net.MalformedURLException;

import org.apache.commons.httpclient.HttpClient;

public class SolrServerWriterBuilder implements ResourceBuilder<SolrServerWriter> {

  private final SolrClientConfiguration config;
  private final HttpClient httpClient;

  @Inject
  public SolrServerWriterBuilder(final SolrClientConfiguration config, final HttpClient httpClient) {
    this.config = config;
    this.httpClient = httpClient;
  }

  @Override
  public SolrServerWriter build(String corename) {
    try {
      return new SolrServerWriter(config, httpClient, corename);
    } catch (MalformedURLException e) {
      throw new SolrClientRuntimeException("cannot create solr client for writing", e);
    }
  }

}
