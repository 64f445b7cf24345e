/*
 * Base class that gives subclasses one shared fill-up per instance. That fill-up creates
 * not-matching facet values with zero matches, built from the filter string and marked as selected
 * with it.
 */
package com.epages.search.internal.facets;

abstract class SimpleFacetValueFillUp {

	private static final int ZERO_MATCHES = 0;

	private final FacetValueFillUp fillUp = new FacetValueFillUp() {
		@Override
		protected FacetValue createNotMatchingValue(String filter, String field) {
			FacetValue value = new FacetValue(ZERO_MATCHES, filter, field, filter);
			value.setSelectedValue(filter);
			return value;
		}
	};

	protected FacetValueFillUp getFillUp() {
		return fillUp;
	}

}
