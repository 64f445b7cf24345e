/*
 * Read-only search settings: the query fields to search or suggest in for a language, whether a
 * fallback query is used, and numeric limits for facet display, facet values and numeric filter
 * tolerance.
 */
package com.epages.search.internal;

import com.epages.search.internal.queryfield.QueryField;

import java.util.Collection;

public interface SearchConfig {

	Collection<QueryField> getSearchQueryFields(String language);

	Collection<QueryField> getSuggestQueryFields(String language);

	Collection<QueryField> getSuggestQueryFields(String language, float minBoost);

	boolean useFallbackQuery();

	int getFacetDisplayThreshold();

	int getFacetValueLimit();

	int getNumericFiltersTolerance();
}
