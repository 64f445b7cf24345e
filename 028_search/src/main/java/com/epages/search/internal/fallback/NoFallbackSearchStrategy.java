/*
 * Pass-through strategy as an enum singleton; the shortening strategy hands it to the searcher so
 * the retried search cannot fall back again.
 */
package com.epages.search.internal.fallback;

import com.epages.search.api.SearchRequest;
import com.epages.search.api.SearchResponse;
import com.epages.search.api.Searcher;

/**
 * returns the response unchanged
 *
 */
public enum NoFallbackSearchStrategy implements FallbackSearchStrategy {
	Instance;
	@Override
	public SearchResponse execute(Searcher searcher, SearchRequest request, SearchResponse response) {
		return response;
	}
}
