package com.epages.search.internal.fallback;

import com.epages.search.api.SearchRequest;
import com.epages.search.api.SearchResponse;
import com.epages.search.api.Searcher;

import org.apache.commons.lang.StringUtils;

/**
 * used when  no search results
 *
 */
public enum SimpleFallbackSearchStrategy implements FallbackSearchStrategy {
	Instance;
	@Override
	public SearchResponse execute(Searcher searcher, SearchRequest request, SearchResponse response) {
		if (response.getSize() == 0) {
			String query = request.getQuery();
			// Trimmed first, so leading whitespace gives no empty first term.
			String[] terms = query.trim().split("\\s+");
			// make simple query shorter, search only part of it, e.g. "white table cloth" is becoming "white table"
			if (terms.length > 1) {
				// Drops the last term: "white table cloth" becomes "white table".
				String firstQuery = StringUtils.join(terms, " ", 0, terms.length - 1);
				// This changes the caller's request object, which keeps the shortened query
				// afterwards.
				request.setQuery(firstQuery);
				// The retry passes NoFallbackSearchStrategy so it can't fall back again; one word
				// is dropped at most.
				SearchResponse tempResponse = searcher.search(request,NoFallbackSearchStrategy.Instance);
				tempResponse.setQuery(query);
				tempResponse.setFallbackQuery(firstQuery);
				return tempResponse;
			}
		}
		return response;
	}
}
