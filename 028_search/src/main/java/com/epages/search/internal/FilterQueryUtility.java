/*
 * Adds the filters of a search request to a Solr query as filter queries and returns that query.
 */
package com.epages.search.internal;

import com.epages.search.api.SearchRequest;

import org.apache.solr.client.solrj.SolrQuery;

public interface FilterQueryUtility {

   SolrQuery setFilters(SolrQuery query, SearchRequest request);

}
