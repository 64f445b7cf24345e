/*
 * Base for adding entries for selected filter values that the response did not return, so that
 * each active filter still appears among the facet's values.
 */
package com.epages.search.internal.facets;

import java.util.LinkedList;
import java.util.List;

abstract class FacetValueFillUp {

    protected void addNotMatchingValues(List<FacetValue> values, List<String> filters, String field) {

        List<FacetValue> missing = new LinkedList<>();

        for (String filter : filters) {
            // A filter already present is marked as selected on its existing value; only absent
            // filters get a new entry, appended after all existing values in filter order.
            if (!filterMatches(values, filter)) {
                missing.add(createNotMatchingValue(filter, field));
            }
        }
        values.addAll(missing);
    }

    private boolean filterMatches(List<FacetValue> values, String filter) {
        for (FacetValue value : values) {
            // Each existing value must have a non-null filter, or this lookup throws
            // NullPointerException.
            if (value.getFilter().getAttributeValue().equals(filter)) {
                value.setSelectedValue(filter);
                return true;
            }
        }
        return false;
    }

    protected abstract FacetValue createNotMatchingValue(String filter, String field);
}
