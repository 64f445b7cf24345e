/*
 * Builds the average-rating facet as five "at least N stars" values, ordered from 5 down to 1. Raw
 * Solr counts per rating are accumulated so that each bucket also holds every higher rating. The
 * facet is left out (null) when no product is rated and rating is not a selected filter. When
 * rating is filtered, the selected values go to the inherited fill-up.
 */
package com.epages.search.internal.facets;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.search.api.SearchRequest;

import java.util.LinkedList;
import java.util.List;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;

class RatingFacetFactoryImpl extends SimpleFacetValueFillUp implements RatingFacetFactory {

	private static final String MIN_RATING_ONE = "1";
	private static final String MIN_RATING_TWO = "2";
	private static final String MIN_RATING_THREE = "3";
	private static final String MIN_RATING_FOUR = "4";
	private static final String MIN_RATING_FIVE = "5";

	private static final String RATING_FIELD = SolrFieldNames.RATING.get();

	@Override
	public Facet get(QueryResponse response, SearchRequest request) {
		List<FacetValue> values = getRatingFacetValues(response);
		// Index 4 is the "at least 1" bucket, which holds the total of all rated products.
		int numRatedProducts = values.get(4).getMatches();
		boolean ratingIsFilter = request.fieldIsSelectedFilter(RATING_FIELD);
		boolean includeFacet = isIncludeFacet(numRatedProducts, ratingIsFilter);
		if (includeFacet) {
			if (ratingIsFilter) {
				// The fill-up receives the selected rating strings; its not-matching values are
				// zero-count entries marked as selected.
				getFillUp().addNotMatchingValues(values, request.getFilters().get(RATING_FIELD), RATING_FIELD);
			}
			return new Facet(RATING_ATTRNAME, values);
		}
		return null;
	}

	private boolean isIncludeFacet(int numRatedProducts, boolean ratingIsFilter) {
		return ratingIsFilter || numRatedProducts != 0;
	}

	private List<FacetValue> getRatingFacetValues(QueryResponse response) {
		int[] matches = calcRatingMatches(FacetCountsGetter.getFacetCounts(response, RATING_FIELD));
        List<FacetValue> values = new LinkedList<>();
        values.add(getRatingFacetValue(matches[0], MIN_RATING_FIVE));
		values.add(getRatingFacetValue(matches[1], MIN_RATING_FOUR));
		values.add(getRatingFacetValue(matches[2], MIN_RATING_THREE));
		values.add(getRatingFacetValue(matches[3], MIN_RATING_TWO));
		values.add(getRatingFacetValue(matches[4], MIN_RATING_ONE));
		return values;
	}

	private FacetValue getRatingFacetValue(int matches, String name) {
		return new FacetValue(matches, name, RATING_FIELD, name);
	}

	/**
	 * Cases fall through on purpose: a count for rating N is added to bucket N and every lower
	 * bucket. Example: counts {"5": 2, "3": 4} give [2, 2, 6, 6, 6]. Names other than "1" to "5"
	 * are ignored, and getCount is narrowed to int.
	 */
	private int[] calcRatingMatches(List<FacetField.Count> counters) {
		int[] ratingMatches = {0, 0, 0, 0, 0};
		for (FacetField.Count count : counters) {
			int matches = (int) count.getCount();
			switch(count.getName()) {
				case MIN_RATING_FIVE:
					ratingMatches[0] = matches;
				case MIN_RATING_FOUR:
					ratingMatches[1] = ratingMatches[1] + matches;
				case MIN_RATING_THREE:
					ratingMatches[2] = ratingMatches[2] + matches;
				case MIN_RATING_TWO:
					ratingMatches[3] = ratingMatches[3] + matches;
				case MIN_RATING_ONE:
					ratingMatches[4] = ratingMatches[4] + matches;
			}
		}
		return ratingMatches;
	}

}
