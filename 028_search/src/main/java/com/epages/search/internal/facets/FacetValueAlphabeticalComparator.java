/*
 * Orders facet values by name using a Collator for the given locale, so the order follows that
 * language's collation rules instead of raw character codes. The locale is supplied at creation
 * time by FacetValueComparatorFactory through assisted injection.
 */
package com.epages.search.internal.facets;

import com.google.inject.assistedinject.Assisted;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import javax.inject.Inject;

class FacetValueAlphabeticalComparator implements Comparator<FacetValue> {

    private final Collator collator;

    @Inject
    public FacetValueAlphabeticalComparator(@Assisted Locale locale) {
        this.collator = Collator.getInstance(locale);
    }

    @Override
    public int compare(FacetValue value1, FacetValue value2) {
        return collator.compare(value1.getName(), value2.getName());
    }
}
