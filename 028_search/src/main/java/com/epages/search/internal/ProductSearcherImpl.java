/*
 * Runs a product search against Solr and hands the result to a fallback strategy. For each request
 * it loads shop categories and custom filter attributes only as far as the facet mode needs, then
 * builds a SolrQuery and queries the core looked up for the request's index. The Solr response
 * becomes a SearchResponse through a fresh builder from the injected provider. If Solr reports an
 * undefined field, the request's filters are cleared and the query is sent once more.
 */
package com.epages.search.internal;

import com.epages.index.entities.CoreLookup;
import com.epages.index.entities.Index;
import com.epages.product.attribute.AttributeService;
import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.product.category.CategoriesInfoMap;
import com.epages.product.category.CategoryInfoMapImpl;
import com.epages.product.category.CategoryService;
import com.epages.search.api.SearchRequest;
import com.epages.search.api.SearchResponse;
import com.epages.search.api.Searcher;
import com.epages.search.internal.fallback.FallbackSearchStrategy;
import com.epages.solrclient.SolrClient;

import java.util.Collections;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*package*/final class ProductSearcherImpl implements Searcher {

	/**
	 * A shared empty category map, used in NO_FACETS mode so that the category service is not
	 * called.
	 */
	private static final CategoriesInfoMap EMPTY_SHOPCATEGORY_MAP =
			new CategoryInfoMapImpl(Collections.emptySet());
	
	private static final Logger log = LoggerFactory.getLogger(ProductSearcherImpl.class);

	private final SolrClient solrj;
	private final Provider<ProductSearchResponseBuilder> responseBuilderProvider;
	private final SearchQueryBuilder queryBuilder;
	private final CoreLookup coreLookup;
	private final CategoryService categoryService;
	private final AttributeService attributeService;

	@Inject
	public ProductSearcherImpl(SearchQueryBuilder queryBuilder, CoreLookup lookup, SolrClient solrj,
			Provider<ProductSearchResponseBuilder> responseBuilderProvider,
			AttributeService attributeService, CategoryService categoryService) {
		this.solrj = solrj;
		this.responseBuilderProvider = responseBuilderProvider;
		this.queryBuilder = queryBuilder;
		this.coreLookup = lookup;
		this.categoryService = categoryService;
		this.attributeService = attributeService;
	}

	/**
	 * The first response is always computed before the fallback runs. The fallback strategy
	 * receives this searcher along with the request and that first response.
	 */
	@Override
	public SearchResponse search(SearchRequest request, FallbackSearchStrategy fallback) {
		SearchResponse response = getResponse(request);
		return fallback.execute(this, request, response);
	}

	private SearchResponse getResponse(SearchRequest request) {
		log.debug("product search:\n{}", request);
		Index index = request.getIndex();

		FacetMode facetMode = request.getFacetMode();
		// Categories are loaded unless the mode is NO_FACETS, and attributes only in ALL_FACETS
		// mode. The same objects are reused for the query, the retry and the response builder.
		CategoriesInfoMap categoriesInfo = getCategoryMap(index, facetMode);
		Set<CustomSearchFilterAttribute> attributes = getAttributes(request, facetMode);

		SolrQuery solrQuery = queryBuilder.build(request, attributes, categoriesInfo);

		QueryResponse solrResponse = null;
		try {
			solrResponse = solrj.query(coreLookup.get(request.getIndex()), solrQuery);
		} catch (SolrException e) {
			// Only a SolrException whose message starts with "undefined field" triggers the retry,
			// and any other one, including one with a null message, is rethrown. The retry changes
			// the passed-in request, so the caller's request loses its filters and range filters,
			// and the response built below reflects the unfiltered query. If the retry also fails,
			// that exception propagates and there is no further attempt.
			if (e.getMessage() != null && e.getMessage().startsWith("undefined field")) {
				log.warn("{}, will query again without filters", e.getMessage());
				request.setFilters(Collections.emptyMap());
				request.setRangeFilters(Collections.emptyMap());
				SolrQuery solrFallBackQuery = queryBuilder.build(request, attributes, categoriesInfo);
				solrResponse = solrj.query(coreLookup.get(request.getIndex()), solrFallBackQuery);
			} else {
				throw e;
			}
		}

		// The debug map is only logged when debug logging is on and the response carries one, and
		// then only its two query entries are logged.
		if (log.isDebugEnabled() && solrResponse.getDebugMap() != null) {
			log.debug("query: {}", solrResponse.getDebugMap().get("querystring"));
			log.debug("parsed query: {}", solrResponse.getDebugMap().get("parsedquery_toString"));
		}

		// A new builder is taken per search, so the request and response set on it belong to this
		// search alone.
		SearchResponseAbstractBuilder<SearchResponse> builder = responseBuilderProvider.get().withRequest(request);
		return builder.withCategories(categoriesInfo).withResponse(solrResponse).build(attributes);
	}

	private CategoriesInfoMap getCategoryMap(Index index, FacetMode facetMode) {
		return FacetMode.NO_FACETS.equals(facetMode) ? EMPTY_SHOPCATEGORY_MAP : categoryService.getCategories(index);
	}

	private Set<CustomSearchFilterAttribute> getAttributes(SearchRequest request, FacetMode facetMode) {
		return FacetMode.ALL_FACETS.equals(facetMode)
				? attributeService.getAttributes(request.getIndex(), request.getLanguage())
				: Collections.<CustomSearchFilterAttribute> emptySet();
	}
}
