/*
 * Hands the response back unchanged and ignores params and request. It is the response service for
 * when no post-processing is wanted.
 */
package com.epages.search.internal;

import com.epages.search.api.ProductSearchResponse;
import com.epages.search.api.SearchRequest;

/**
 * Search response service for default behaviour.
 *
 */
public class DefaultResponseService implements ResponseService {

    @Override
    public ProductSearchResponse handleResponse(SearchParams params, SearchRequest request, ProductSearchResponse response) {
        return response;
    }

}
