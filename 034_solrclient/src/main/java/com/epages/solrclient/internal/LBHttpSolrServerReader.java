/*
 * A Solr reader that load-balances queries over several core URLs using the shared Commons
 * HttpClient, leaving that client open when the reader closes.
 */
package com.epages.solrclient.internal;

import java.net.MalformedURLException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.solr.client.solrj.impl.LBHttpSolrServer;

final class LBHttpSolrServerReader extends LBHttpSolrServer implements SolrServerReader {
	
	private static final long serialVersionUID = 1L;
	
	public LBHttpSolrServerReader(String[] urls, HttpClient httpClient) throws MalformedURLException {
		super(httpClient, urls);
	}
	
	@Override
	public void close() {
		// NOTE: lets inherited HttpClient live, dont call shutdown
	}
	
}
