/*
 * Contract for building the novelty facet; NOVELTY_ATTRNAME is the facet's attribute name.
 */
package com.epages.search.internal.facets;

import com.epages.search.api.SearchRequest;

import org.apache.solr.client.solrj.response.QueryResponse;

public interface NoveltyFacetFactory {

    static final String NOVELTY_ATTRNAME = "IsNew";
    
    Facet get(QueryResponse response, SearchRequest request);
}
