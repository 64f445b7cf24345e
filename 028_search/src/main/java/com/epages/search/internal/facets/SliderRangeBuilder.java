/*
 * Computes the rounded slider range for a numeric field from facets prepared by QuerySetterImpl.
 * The first entry of the field's facet gives the minimum, and the first entry of its `_INV` facet,
 * negated, gives the maximum. When the field has no counts or the two bounds are equal,
 * DoubleRange.EMPTY is returned.
 */
package com.epages.search.internal.facets;

import com.epages.search.internal.DoubleRange;
import com.epages.search.internal.RangeRounder;

import java.util.List;

import javax.inject.Inject;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;

public final class SliderRangeBuilder {

	private static final String INV_SUFFIX = "_INV";

	private final RangeRounder rounder;

	@Inject
	public SliderRangeBuilder(RangeRounder rounder) {
		this.rounder = rounder;
	}

	public DoubleRange get(QueryResponse response, String field) {

		List<FacetField.Count> counts = FacetCountsGetter.getFacetCounts(response, field);
		Double min = getMinValue(counts);
		if (min != null) {
			List<FacetField.Count> invCounts = FacetCountsGetter.getFacetCounts(response, field + INV_SUFFIX);
			Double max = getMaxValue(invCounts);
			// Equal bounds, such as every product at the same price, leave no range to slide over.
			if (!min.equals(max)) {
				return rounder.getRounded(min, max);
			}
		}
		return DoubleRange.EMPTY;
	}

	private static Double getMinValue(List<FacetField.Count> counts) {
		return counts.isEmpty()
				? null
				: Double.valueOf(counts.get(0).getName());
	}

	private static Double getMaxValue(List<FacetField.Count> invCounts) {
		Double max = getMinValue(invCounts);
		// Zero is not negated, since Double.equals treats -0.0 and 0.0 as different; a minimum of
		// 0.0 then matches a maximum of 0.0.
		if (max != null && !max.equals(0D)) { max = -max; }
		return max;
	}
}
