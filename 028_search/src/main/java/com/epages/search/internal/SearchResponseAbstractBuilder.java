package com.epages.search.internal;

import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.product.category.CategoriesInfoMap;
import com.epages.search.api.SearchRequest;

import java.util.Collection;

import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * Abstract Builder / template for search response builders
 * Subclasses need to override the build() methods they support.
 * 
 */
public abstract class SearchResponseAbstractBuilder<T> {

	/**
	 * Builder state is held in mutable fields, so a shared instance must not be used by several
	 * requests at once; the bindings go through providers for this reason.
	 */
	protected final DocumentListToProductResultListConverter converter;
	protected SearchRequest request;
	protected QueryResponse response;
	protected CategoriesInfoMap pathMapper;

	/**
	 * @return search response
	 */
	public T build(){
		throw new UnsupportedOperationException("extend it please!!");
	}

	/**
	 * @param attributes attributes to decorate result with
	 * @return search response
	 */
	public T build(final Collection<CustomSearchFilterAttribute> attributes){
		throw new UnsupportedOperationException("extend it please!!");
	}

	/**
	 * @param converter converter to map solr documents to product results
	 */
	public SearchResponseAbstractBuilder(final DocumentListToProductResultListConverter converter) {
		this.converter = converter;
	}


	/**
	 * @param request search request
	 * @return builder object (chaining)
	 */
	public SearchResponseAbstractBuilder<T> withRequest(final SearchRequest request) {
		this.request = request;
		return this;
	}

	/**
	 * @param response SOLRJ query response
	 * @return builder object (chaining)
	 */
	public SearchResponseAbstractBuilder<T> withResponse(final QueryResponse response) {
		this.response = response;
		return this;
	}

	/**
	 * @param pathMapper category info map
	 * @return builder object (chaining)
	 */
	public SearchResponseAbstractBuilder<T> withCategories(final CategoriesInfoMap pathMapper) {
		this.pathMapper = pathMapper;
		return this;
	}
}
