/*
 * Contract for adding facet parameters to a Solr query from a search request, the custom filter
 * attributes and a category map, returning the query.
 */
package com.epages.search.internal.facets;

import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.product.category.CategoriesInfoMap;
import com.epages.search.api.SearchRequest;

import java.util.Collection;

import org.apache.solr.client.solrj.SolrQuery;

public interface QuerySetter {

	SolrQuery setFacetQueries(SolrQuery query, SearchRequest request, Collection<CustomSearchFilterAttribute> attributes,  CategoriesInfoMap mapper);
	
}
