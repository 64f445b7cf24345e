/*
 * Builds the single-value novelty facet from the number of new products in the Solr response. The
 * facet is shown when there are new products or when the novelty filter is already selected. In
 * the second case the value is marked as selected.
 */
package com.epages.search.internal.facets;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.search.api.SearchRequest;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;

class NoveltyFacetFactoryImpl implements NoveltyFacetFactory {

    private static final String NOVELTY_FIELD = SolrFieldNames.IS_NEW.get();

    /**
     * TRUE_VALUE is the filter value put on the entry, while TRUE is both the entry label and the
     * bucket name looked up in the response counts.
     */
    private static final String TRUE_VALUE = "1";
    private static final String TRUE = Boolean.toString(true);

    /**
     * This one static instance is returned for every request with the filter selected and no new
     * products, so any change a caller makes to it carries over to later requests.
     */
    private static final Facet NOVELTY_FACET_NO_MATCHES = initFacetWithoutMatches();

    private static Facet initFacetWithoutMatches() {
        FacetValue value = new FacetValue(0, TRUE, NOVELTY_FIELD, TRUE_VALUE);
        value.setSelectedValue(TRUE_VALUE);
        return new Facet(NoveltyFacetFactory.NOVELTY_ATTRNAME, value);
    }

    public NoveltyFacetFactoryImpl() {
    }

    @Override
    public Facet get(QueryResponse response, SearchRequest request) {

        boolean noveltyFilterEnabled = noveltyFilterIsEnabled(request);
        int newProductMatches = getNewProductMatches(response);

        return isFacetIncludable(noveltyFilterEnabled, newProductMatches) ? createNoveltyFacet(noveltyFilterEnabled, newProductMatches) : null;
    }

    private boolean isFacetIncludable(boolean noveltyFilterEnabled, int newProductMatches) {

        // Example: filter off with 0 new products gives null; filter on, or 5 new products, gives
        // a facet.
        return noveltyFilterEnabled || newProductMatches != 0;
    }

    private boolean noveltyFilterIsEnabled(SearchRequest request) {

        return request.fieldIsSelectedFilter(NOVELTY_FIELD);
    }

    private int getNewProductMatches(QueryResponse response) {

        for (FacetField.Count count : FacetCountsGetter.getFacetCounts(response, NOVELTY_FIELD)) {
            if (count.getName().equals(TRUE)) {
                // The long bucket count is narrowed to int.
                return (int) count.getCount();
            }
        }
        // A missing facet field, or no bucket named true, counts as zero new products.
        return 0;
    }

    private Facet createNoveltyFacet(boolean noveltyFilterEnabled, int matches) {

        // Selected with no matches reuses the prebuilt facet, whose value has 0 matches and is
        // already marked as selected.
        if (noveltyFilterEnabled && matches == 0) {
            return NOVELTY_FACET_NO_MATCHES;
        }
        FacetValue value = new FacetValue(matches, TRUE, NOVELTY_FIELD, TRUE_VALUE);

        if (noveltyFilterEnabled) {
            value.setSelectedValue(TRUE_VALUE);
        }
        return new Facet(NoveltyFacetFactory.NOVELTY_ATTRNAME, value);
    }
}
