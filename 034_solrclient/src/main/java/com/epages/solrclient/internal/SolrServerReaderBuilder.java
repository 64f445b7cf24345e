/*
 * Builds the read-side Solr server for a core from its configured slave URLs. Several URLs give a
 * load-balancing reader over the Commons HttpClient 3 client, and a single URL gives a plain HTTP
 * reader over the HttpClient 4 client.
 */
package com.epages.solrclient.internal;

import com.epages.commons.builder.ResourceBuilder;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.core.CoreIdentifier;
import com.google.inject.Inject;

import java.net.MalformedURLException;

import org.apache.commons.httpclient.HttpClient;

final class SolrServerReaderBuilder implements ResourceBuilder<CoreIdentifier, SolrServerReader> {
	
	private final SolrClientConfiguration config;
	private final HttpClient httpClient3;
	private final org.apache.http.client.HttpClient httpClient4;

	@Inject
	public SolrServerReaderBuilder(SolrClientConfiguration config, HttpClient httpClient3, org.apache.http.client.HttpClient httpClient4) {
		this.config = config;
		this.httpClient3 = httpClient3;
		this.httpClient4 = httpClient4;
	}
	
	@Override
	public SolrServerReader build(CoreIdentifier core) {
		// Configuration returns at least the master URL, so urls[0] exists when there is only one;
		// bad URLs become an unchecked SolrClientRuntimeException.
		final String[] urls = config.getSlaveURLs(core);
		try {
			if (urls.length > 1) {
				return new LBHttpSolrServerReader(urls, httpClient3);
			} else
				return new SolrServerSingleReader(urls[0], httpClient4);
		} catch (MalformedURLException e) {
			throw new SolrClientRuntimeException("cannot create solr client for reading", e);
		}
	}
	
}
