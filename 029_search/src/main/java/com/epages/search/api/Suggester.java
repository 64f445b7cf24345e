package com.epages.search.api;

/**
 * Query suggester interface
 *
 */
public interface Suggester {

    /**
     * @param request
     * @return suggester result
     */
    SuggestionsResponse get(SuggestionsRequest request);

}
