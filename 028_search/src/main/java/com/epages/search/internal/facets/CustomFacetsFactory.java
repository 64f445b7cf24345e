/*
 * Contract for building the list of custom-attribute facets from a Solr response, a search request
 * and a collection of custom search-filter attributes.
 */
package com.epages.search.internal.facets;

import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.search.api.SearchRequest;

import java.util.Collection;
import java.util.List;

import org.apache.solr.client.solrj.response.QueryResponse;

public interface CustomFacetsFactory {

    /**
     * @param request
     * @param attributes
     *            CustomSearchFilterAttribute
     * @return list of Facets
     */
    List<Facet> get(QueryResponse response, SearchRequest request, Collection<CustomSearchFilterAttribute> attributes);
}
