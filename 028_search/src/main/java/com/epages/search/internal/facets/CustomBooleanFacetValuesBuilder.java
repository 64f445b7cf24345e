/*
 * Builds facet values for boolean custom search-filter attributes. Solr facet counts named "true"
 * or "false" become values whose filter value is "1" or "0". When the request filters on this
 * field, FILLER is given the values and the request's filter values for the field. The result is
 * sorted by position.
 */
package com.epages.search.internal.facets;

import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.product.attribute.entry.CustomSearchFilterAttributeType;
import com.epages.search.api.SearchRequest;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.inject.Inject;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;

public final class CustomBooleanFacetValuesBuilder implements CustomFacetValuesBuilder {

    /**
     * Its createNotMatchingValue maps filter "1" to the label "true" and any other filter to
     * "false". The value has zero hits and is marked selected with the filter itself.
     */
    private static final FacetValueFillUp FILLER = new FacetValueFillUp() {
        @Override
        protected FacetValue createNotMatchingValue(String filter, String field) {
            FacetValue value = new FacetValue(0L, filter.equals("1") ? "true" : "false", field, filter);
            value.setSelectedValue(filter);
            return value;
        }
    };

    @Inject
    public CustomBooleanFacetValuesBuilder() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CustomSearchFilterAttributeType getType() {
        return CustomSearchFilterAttributeType.BOOLEAN;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<FacetValue> getFacetValues(QueryResponse response,
        SearchRequest request, CustomSearchFilterAttribute attribute) {

        // Guava throws IllegalArgumentException for an attribute that is not boolean.
        Preconditions.checkArgument(attribute.isBoolean(), "attribute must be boolean");

        List<FacetValue> values = new LinkedList<FacetValue>();

        String fieldName = attribute.getFieldName();
        // take result from response
        for (FacetField.Count count : FacetCountsGetter.getFacetCounts(response, fieldName)) {
            // Null or empty facet names are skipped.
            if (!Strings.isNullOrEmpty(count.getName())) {
                values.add(createBooleanValue(attribute, count));
            }
        }

        if (request.fieldIsSelectedFilter(attribute.getFieldName())) {
            FILLER.addNotMatchingValues(values, request.getFilters().get(fieldName), fieldName);
        }

        Collections.sort(values, FacetValue.POSITIONAL_COMPARATOR);
        return values;
    }

    private FacetValue createBooleanValue(CustomSearchFilterAttribute attribute, FacetField.Count count) {

        String fieldName = attribute.getFieldName();
        String name = count.getName();

        // Only the exact name "true" maps to "1"; every other name, including "false", maps to
        // "0".
        return new FacetValue(count.getCount(), name, fieldName, name.equals("true") ? "1" : "0");
    }
}
