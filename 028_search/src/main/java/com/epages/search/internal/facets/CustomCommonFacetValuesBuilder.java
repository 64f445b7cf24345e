/*
 * Builds facet values for non-boolean custom attributes from Solr facet counts. Each value is
 * positioned by the attribute's own ordering of its values. When the count list reaches exactly
 * the configured limit, only values the request filters on are kept. When the request filters on
 * the field, values it filters on are marked selected, and filter values absent from the results
 * are added as zero-hit selected values. Everything is sorted by position.
 */
package com.epages.search.internal.facets;

import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.product.attribute.entry.CustomSearchFilterAttributeType;
import com.epages.search.api.SearchRequest;
import com.epages.search.internal.SearchConfig;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;

final class CustomCommonFacetValuesBuilder implements CustomFacetValuesBuilder {

    /**
     * number of hits for Facet values that did not get selected by the search
     * results
     */
    private static final int ZERO_MATCHES = 0;
    private final int facetValueLimit;

    @Inject
    public CustomCommonFacetValuesBuilder(SearchConfig config) {
        facetValueLimit = config.getFacetValueLimit();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<FacetValue> getFacetValues(QueryResponse response, SearchRequest request,
            CustomSearchFilterAttribute attribute) {

        List<FacetValue> values = new LinkedList<FacetValue>();
        // take result from response
        String field = attribute.getFieldName();

        List<FacetField.Count> counts = FacetCountsGetter.getFacetCounts(response, field);
        // The check is for equality: with a limit of 10, ten counts keep only the filtered values,
        // while nine counts keep all of them.
        boolean limitReached = (counts.size() == facetValueLimit);

        for (FacetField.Count count : counts) {
            boolean includeValue = !limitReached || request.valueIsFilterForField(field, count.getName());

            if (includeValue) {
                // The long hit count is narrowed to int.
                values.add(createFacetValue(count.getName(), field, (int) count.getCount(), attribute));
            }
        }

        if (request.fieldIsSelectedFilter(attribute.getFieldName())) {
            addNotMatchingValues(values, request, field, attribute);
        }

        Collections.sort(values, FacetValue.POSITIONAL_COMPARATOR);
        return values;
    }

    private FacetValue createFacetValue(String name, String field, int matches, CustomSearchFilterAttribute attribute) {
        FacetValue value = new FacetValue(matches, name, field, name);
        value.setPosition(attribute.getValuePosition(name));

        return value;
    }

    /**
     * Called only after fieldIsSelectedFilter has been checked for this field.
     */
    private void addNotMatchingValues(List<FacetValue> values,
        SearchRequest request, String field, CustomSearchFilterAttribute attribute) {
        List<FacetValue> missing = new LinkedList<FacetValue>();

        List<String> filters = request.getFilters().get(field);
        for (String filter : filters) {
            // filterMatches also marks the matching existing value as selected, so selection of
            // values found in the response happens here.
            if (!filterMatches(values, filter)) {
                FacetValue value = createNotMatchingValue(filter, field, attribute);
                if (value != null) {
                    missing.add(value);
                }
            }
        }

        // New values are collected separately and appended after the loop, so each filter is
        // compared only against values taken from the response.
        values.addAll(missing);
    }

    private boolean filterMatches(List<FacetValue> values, String filter) {
        for (FacetValue value : values) {
            if (value.getFilter().getAttributeValue().equals(filter)) {
                value.setSelectedValue(filter);
                return true;
            }
        }

        return false;
    }

    /**
     * Protected so a subclass can change how zero-hit selected values are built. The label, filter
     * value and position all come from the filter text.
     */
    protected FacetValue createNotMatchingValue(String filter,
            String field,
            CustomSearchFilterAttribute attribute) {

        FacetValue value = createFacetValue(filter, field, ZERO_MATCHES, attribute);
        if (value != null) {
            value.setSelectedValue(filter);
        }

        return value;
    }

    @Override
    public CustomSearchFilterAttributeType getType() {
        return null;
    }
}
