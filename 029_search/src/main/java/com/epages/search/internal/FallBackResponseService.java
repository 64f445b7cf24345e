package com.epages.search.internal;

import com.epages.search.api.ProductSearchResponse;
import com.epages.search.api.ProductSearcher;
import com.epages.search.api.SearchRequest;
import com.google.inject.Inject;

/**
 * Implements a fallback response service : If no entities are found for an original query, this fall back service is
 * used. The input query is split and if there is more than one word in the query: a new fall back query is build. The
 * fall back query is made from the full input query without the last word of the query.
 * 
 *
 */
public class FallBackResponseService implements ResponseService {

    private static final String SPACE = " ";
    private final ProductSearcher searcher;
    private final SearchConfig config;

    /**
     * Instantiates a new fall back response service.
     * 
     * @param config
     *            a specialized configuration for the search
     * @param searcher
     *            main searcher of entities
     */
    @Inject
    public FallBackResponseService(SearchConfig config, ProductSearcher searcher) {
        this.config = config;
        this.searcher = searcher;
    }

    @Override
    public ProductSearchResponse handleResponse(SearchParams params, SearchRequest request, ProductSearchResponse response) {
        if (!config.useFallbackQuery()) {
            return response;
        }

        String originalQuery = request.getQuery();
        // Splits the trimmed query on whitespace runs; an empty query yields one empty token and so
        // never falls back.
        String[] tokens = originalQuery.trim().split("\\s+");

        // Retries only when there are no hits and more than one word, so each call drops at most
        // one word.
        if (fallBackRequestIsNeeded(tokens, response)) {
            String fallbackQuery = createFallBackQuery(tokens);
            // The new request keeps only the index and the params; other settings of the original
            // request are not carried over.
            request = createFallBackRequest(params, request, fallbackQuery);

            response = searcher.search(request);
            // Reports the original query next to the shortened one so the client can show both.
            response.setQuery(originalQuery);
            response.setFallbackQuery(fallbackQuery);
        }

        return response;
    }

    private boolean fallBackRequestIsNeeded(String[] tokens, ProductSearchResponse response) {
        return !searchHasResults(response) && queryHasMultipleSearchTerms(tokens);
    }

    private boolean searchHasResults(ProductSearchResponse response) {
        return response.getSize() != 0;
    }

    private boolean queryHasMultipleSearchTerms(String[] tokens) {
        return tokens.length > 1;
    }

    private SearchRequest createFallBackRequest(SearchParams params, SearchRequest request, String fallbackQuery) {
        return new ProductSearchRequest.Builder(request.getIndex().getDatasourceName(), request.getIndex().getResourceGUID(), params).withQuery(fallbackQuery)
                .build();
    }

    /**
     * Drops the last token: "red wool socks" becomes "red wool".
     */
    private String createFallBackQuery(String[] tokens) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < tokens.length - 1; i++) {
            builder.append(tokens[i]).append(SPACE);
        }
        return builder.toString().trim();
    }
}
