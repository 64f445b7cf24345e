/*
 * Contract for turning a SearchRequest into a ready-to-run SolrQuery.
 */
package com.epages.search.internal;

import com.epages.search.api.SearchRequest;

import org.apache.solr.client.solrj.SolrQuery;

interface SolrQueryBuilder {
	SolrQuery build(SearchRequest request);
}
