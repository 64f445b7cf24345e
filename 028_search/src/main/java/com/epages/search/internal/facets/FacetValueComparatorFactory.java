/*
 * Creates a locale-specific comparator for facet values; FacetsPlugin binds it to
 * FacetValueAlphabeticalComparator.
 */
package com.epages.search.internal.facets;

import java.util.Comparator;
import java.util.Locale;

public interface FacetValueComparatorFactory {
    public Comparator<FacetValue> create(Locale locale);
}
