/*
 * Builds the single slider value of a numeric facet from the range found in the response and the
 * range the request filters on. The filter bounds are converted with StringToDoubleConverter for
 * the locale and then rounded by RangeRounder.
 */
package com.epages.search.internal.facets;

import com.epages.search.internal.DoubleRange;
import com.epages.search.internal.RangeRounder;
import com.epages.search.internal.StringToDoubleConverter;

import java.util.Locale;

import javax.inject.Inject;

public final class NumericFacetValueBuilder {

    /**
     * Fixed count of -1 stored on every slider value in place of a real match count.
     */
    private static final int DUMMY_MATCHES = -1;
    private final RangeRounder rounder;
    private final StringToDoubleConverter converter;

    @Inject
    public NumericFacetValueBuilder(RangeRounder rounder, StringToDoubleConverter converter) {
        this.rounder = rounder;
        this.converter = converter;
    }

    FacetValue getFacetValue(DoubleRange sliderRange, DoubleRange filterRange, String name, String field,  Locale locale) {

        // Returns null when both ranges are empty; CustomNumericValuesBuilder then returns an
        // empty list and the facet is dropped.
        if(sliderRange.isEmpty() && filterRange.isEmpty()) {
            return null;
        }

        DoubleRange roundedFilterRange = getRoundedFilterRange(filterRange, locale);

        // With an empty slider range from the response, the rounded filter range becomes the
        // slider bounds, so a selected filter with no hits still yields a value.
        DoubleRange newSliderRange = sliderRange.isEmpty()? roundedFilterRange : sliderRange;

        FacetValue value =  new FacetValue(DUMMY_MATCHES, name,field, newSliderRange);

        // The selected range is set only when the rounded filter range is not empty.
        if(!roundedFilterRange.isEmpty()) {
            value.setSelectedRange(roundedFilterRange);
        }

        return value;
    }

    private DoubleRange getRoundedFilterRange(DoubleRange filterRange, Locale locale) {
        Double min = converter.getDouble(filterRange.getLower(), locale);
        Double max = converter.getDouble(filterRange.getUpper(), locale);
        return rounder.getRounded(min, max);
    }
}
