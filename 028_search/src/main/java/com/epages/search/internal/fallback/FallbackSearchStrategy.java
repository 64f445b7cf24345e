/*
 * Contract for post-processing a search response; implementations get the searcher and request so
 * they can rerun a changed query.
 */
package com.epages.search.internal.fallback;

import com.epages.search.api.SearchRequest;
import com.epages.search.api.SearchResponse;
import com.epages.search.api.Searcher;

/**
 * used when  no search results
 *
 */
public interface FallbackSearchStrategy {
	public SearchResponse execute(Searcher searcher, SearchRequest request, SearchResponse response);
}
