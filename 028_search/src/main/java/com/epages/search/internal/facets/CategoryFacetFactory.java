/*
 * Contract for building the category facet from a Solr response, a search request and a category
 * map; the facet is labelled "Category".
 */
package com.epages.search.internal.facets;

import com.epages.product.category.CategoriesInfoMap;
import com.epages.search.api.SearchRequest;

import org.apache.solr.client.solrj.response.QueryResponse;

public interface CategoryFacetFactory {

    String CATEGORY_ATTRNAME = "Category";

    Facet get(QueryResponse response, SearchRequest request, CategoriesInfoMap mapper);

}
