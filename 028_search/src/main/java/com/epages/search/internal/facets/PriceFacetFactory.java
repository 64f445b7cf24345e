/*
 * Contract for building the list-price facet; LISTPRICE_ATTRNAME is the facet's attribute name.
 */
package com.epages.search.internal.facets;

import com.epages.search.api.SearchRequest;

import org.apache.solr.client.solrj.response.QueryResponse;

public interface PriceFacetFactory {

    static final String LISTPRICE_ATTRNAME = "ListPrice";
    
    Facet get(QueryResponse response, SearchRequest request);
}
