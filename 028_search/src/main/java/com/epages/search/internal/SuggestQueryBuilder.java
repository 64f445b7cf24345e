package com.epages.search.internal;

import com.epages.search.api.SearchRequest;

import org.apache.solr.client.solrj.SolrQuery;

/**
 * Builds the Solr query used for suggestions from a search request.
 */
interface SuggestQueryBuilder {
    /**
     * @param request
     *            create query for request
     * @return solr query
     */
    SolrQuery build(SearchRequest request);
}
