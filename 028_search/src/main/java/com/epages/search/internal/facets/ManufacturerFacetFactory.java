/*
 * Contract for building the manufacturer facet from a Solr response and a search request;
 * MANUFACTURER_ATTRNAME is the attribute name the facet carries.
 */
package com.epages.search.internal.facets;

import com.epages.search.api.SearchRequest;

import org.apache.solr.client.solrj.response.QueryResponse;

public interface ManufacturerFacetFactory {

    static final String MANUFACTURER_ATTRNAME = "Manufacturer";
    
    Facet get(QueryResponse response, SearchRequest request);
}
