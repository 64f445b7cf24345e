package com.epages.search.api;

/**
 * Given a {@link SearchRequest} this searcher is responsible to return the matching products.
 *
 */
public interface ProductSearcher {

    /**
     * queries matching products
     * 
     * @param searchRequest
     * @return the matching products in form of a product search response
     */
    ProductSearchResponse search(SearchRequest searchRequest);

}
