/*
 * A Solr reader bound to one core URL over the shared HttpClient 4 client, whose close leaves that
 * client running for other readers.
 */
package com.epages.solrclient.internal;

import java.net.MalformedURLException;

import org.apache.http.client.HttpClient;
import org.apache.solr.client.solrj.impl.HttpSolrServer;

final class SolrServerSingleReader extends HttpSolrServer implements SolrServerReader {

	private static final long serialVersionUID = 1L;
	
	
	public SolrServerSingleReader(String url, HttpClient httpClient) throws MalformedURLException {
		super(url, httpClient);
	}
	
	@Override
	public void close() {
		// NOTE: lets inherited HttpClient live, dont call shutdown
	}
	
	
}
