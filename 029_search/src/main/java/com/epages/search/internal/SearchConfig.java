/*
 * Supplies per-language query field lists for search and suggest, plus whether a fallback query is
 * used.
 */
package com.epages.search.internal;

import com.epages.search.api.QueryField;

import java.util.Collection;

public interface SearchConfig {

    Collection<QueryField> getSearchQueryFields(String lang);

    Collection<QueryField> getSuggestQueryFields(String lang);

    boolean useFallbackQuery();
}
