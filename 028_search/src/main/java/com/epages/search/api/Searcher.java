/*
 * Runs a search request, applying the given fallback strategy, and returns the response.
 */
package com.epages.search.api;

import com.epages.search.internal.fallback.FallbackSearchStrategy;

public interface Searcher {
   SearchResponse search(final SearchRequest request, final FallbackSearchStrategy fallbackSearchStrategy);
}
