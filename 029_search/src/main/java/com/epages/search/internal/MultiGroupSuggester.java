package com.epages.search.internal;

import com.epages.search.api.SearchRequest;

/**
 * Veneers common query functions for multi group suggestions
 *
 */
public interface MultiGroupSuggester {

    /**
     * @param request
     * @return suggester result
     */
    MultiSuggestResultGroup query(final SearchRequest request);

}
