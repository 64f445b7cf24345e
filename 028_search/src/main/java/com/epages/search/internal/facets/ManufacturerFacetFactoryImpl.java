/*
 * Builds the manufacturer facet from the Solr facet counts on the manufacturer field. It then
 * appends entries for selected manufacturers missing from those counts, using the inherited
 * fill-up. The values are sorted alphabetically for the request's locale, and the result is null
 * when no value remains.
 */
package com.epages.search.internal.facets;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.search.api.SearchRequest;
import com.epages.search.internal.SearchConfig;
import com.google.inject.Inject;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;

class ManufacturerFacetFactoryImpl extends SimpleFacetValueFillUp implements ManufacturerFacetFactory {

    private static final String MANUFACTURER_FIELD = SolrFieldNames.MANUFACTURER.get();

    /**
     * Configured facet value limit; a response holding exactly this many counts is treated as
     * possibly cut off.
     */
    private final int facetValueLimit;
    private final FacetValueComparatorFactory comparatorFactory;

    @Inject
    public ManufacturerFacetFactoryImpl(SearchConfig config, FacetValueComparatorFactory comparatorFactory) {
        this.facetValueLimit = config.getFacetValueLimit();
        this.comparatorFactory = comparatorFactory;
    }

    @Override
    public Facet get(QueryResponse response, SearchRequest request) {

        List<FacetValue> values = getValues(response, request);

        if (request.fieldIsSelectedFilter(MANUFACTURER_FIELD)) {
            // Runs before sorting so that the added entries are sorted together with the returned
            // ones.
            getFillUp().addNotMatchingValues(values, request.getFilters().get(MANUFACTURER_FIELD), MANUFACTURER_FIELD);
        }

        Collections.sort(values, comparatorFactory.create(request.getLocale()));

        return values.isEmpty() ? null : new Facet(MANUFACTURER_ATTRNAME, values);
    }

    private List<FacetValue> getValues(QueryResponse response, SearchRequest request) {

        List<FacetValue> values = new LinkedList<>();
        List<FacetField.Count> counts = FacetCountsGetter.getFacetCounts(response, MANUFACTURER_FIELD);
        // At the limit, only manufacturers that are already selected filters are kept; below it,
        // every count becomes a value. Example: with a limit of 20, 20 counts returned and 2 of
        // them selected, the result has 2 values.
        boolean limitReached = counts.size() == facetValueLimit;

        for (FacetField.Count count : counts) {
            boolean includeValue = !limitReached || request.valueIsFilterForField(MANUFACTURER_FIELD, count.getName());
            if (includeValue) {
                values.add(createFacetValueFromCount(count));
            }
        }
        return values;
    }

    private FacetValue createFacetValueFromCount(FacetField.Count count) {
        String name = count.getName();
        // The manufacturer name serves both as the label and as the filter value.
        return new FacetValue(count.getCount(), name, MANUFACTURER_FIELD, name);
    }
}
