package com.epages.search.internal.facets;

import com.epages.product.category.CategoriesInfoMap;
import com.epages.search.api.SearchRequest;

import java.util.List;

import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * Strategy for producing the category facet values of one request.
 */
interface CategoryValuesBuilder {

    /**
     * build list of facet values for given categories and request
     *
     * @param mapper
     * @param request
     * @param response
     * @return list of FacetValues
     */
    List<FacetValue> getValues(CategoriesInfoMap mapper, SearchRequest request, QueryResponse response);

}
