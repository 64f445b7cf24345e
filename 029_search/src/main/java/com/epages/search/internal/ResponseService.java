/*
 * Post-processes a product search response given the original params and request; SearchPlugin
 * binds it to FallBackResponseService.
 */
package com.epages.search.internal;

import com.epages.search.api.ProductSearchResponse;
import com.epages.search.api.SearchRequest;

public interface ResponseService {

    ProductSearchResponse handleResponse(
        SearchParams searchParams,
        SearchRequest searchRequest,
        ProductSearchResponse response
    );
}
