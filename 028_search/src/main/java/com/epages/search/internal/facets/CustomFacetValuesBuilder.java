package com.epages.search.internal.facets;

import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.product.attribute.entry.CustomSearchFilterAttributeType;
import com.epages.search.api.SearchRequest;

import java.util.List;

import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * Builds facet values for one kind of custom search filter attribute.
 */
public interface CustomFacetValuesBuilder {

    /**
     * @return the type of custom field
     */
    CustomSearchFilterAttributeType getType();

    /**
     * create list of {@link FacetValue}s
     *
     * @param response
     * @param request
     * @param attribute
     *            the corresponding custom search filter attribute
     * @return list of {@link FacetValue}s
     */
    List<FacetValue> getFacetValues(QueryResponse response,
                                    SearchRequest request,
                                    CustomSearchFilterAttribute attribute);
}
