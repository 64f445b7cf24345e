/*
 * Strategy that applies a sort order to a SolrQuery for a request.
 */
package com.epages.search.internal;

import com.epages.search.api.SearchRequest;

import org.apache.solr.client.solrj.SolrQuery;

public interface SortBy {
	
	SolrQuery setQuerySortField(SolrQuery query, SearchRequest request);

}
