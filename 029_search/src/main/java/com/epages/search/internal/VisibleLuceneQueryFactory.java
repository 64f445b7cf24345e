/*
 * Creates the base Solr query that product searches start from. It is restricted to visible
 * documents of one shop and parsed with the standard Lucene syntax.
 */
package com.epages.search.internal;

import com.epages.index.entities.Index;
import com.epages.solrclient.SolrClientConfiguration;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.util.ClientUtils;

/**
 * Creates Solr queries for products that are only visible
 */
public class VisibleLuceneQueryFactory implements SolrQueryFactory {

	private final SolrClientConfiguration config;

	@Inject
	public VisibleLuceneQueryFactory(final SolrClientConfiguration config) {
		this.config = config;
	}

	@Override
	public SolrQuery createSolrQuery(Index index) {
		SolrQuery q = new SolrQuery();
		q.addFilterQuery("IsVisible:1");
    // The debugQuery parameter is added only when the client configuration enables it.
    if (config.isDebugQuery()) {
      q.add("debugQuery", "on");
    }
		q.set("defType", "lucene");
		// The GUID is escaped so that special query characters stay part of the value.
		q.addFilterQuery("ShopGUID:" + ClientUtils.escapeQueryChars(String.valueOf(index.getResourceGUID())));
		return q;
	}

}
