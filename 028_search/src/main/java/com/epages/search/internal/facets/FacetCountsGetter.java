/*
 * Static helper that reads a Solr facet field's counts from a response, returning an empty list
 * when the response has no facet for that field, so callers can iterate without a null check.
 */
package com.epages.search.internal.facets;

import java.util.Collections;
import java.util.List;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;

public final class FacetCountsGetter {

    private FacetCountsGetter() {

    }

    public static List<FacetField.Count> getFacetCounts(QueryResponse response, String fieldName) {
        FacetField ff = response.getFacetField(fieldName);
        return ff == null ? Collections.<FacetField.Count> emptyList() : ff.getValues();
    }

}
