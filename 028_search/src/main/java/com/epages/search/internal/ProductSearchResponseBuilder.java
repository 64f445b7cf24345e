/*
 * Assembles the public SearchResponse from a Solr query response. Paging numbers come from the
 * request, products come from the inherited converter, and facets are then appended by the
 * injected per-type facet factories. It reads the request and response held by
 * SearchResponseAbstractBuilder, so both must be supplied before build, as ProductSearcherImpl
 * does. The request's facet mode decides which facets are added.
 */
package com.epages.search.internal;

import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.search.api.SearchResponse;
import com.epages.search.internal.facets.CategoryFacetFactory;
import com.epages.search.internal.facets.CustomFacetsFactory;
import com.epages.search.internal.facets.ManufacturerFacetFactory;
import com.epages.search.internal.facets.NoveltyFacetFactory;
import com.epages.search.internal.facets.PriceFacetFactory;
import com.epages.search.internal.facets.RatingFacetFactory;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class ProductSearchResponseBuilder extends SearchResponseAbstractBuilder<SearchResponse> {

	private NoveltyFacetFactory noveltyFactory;
	private ManufacturerFacetFactory manufacturerFactory;
	private CategoryFacetFactory categoryFactory;
	private PriceFacetFactory priceFactory;
	private RatingFacetFactory ratingFactory;
	private CustomFacetsFactory customFactory;

	@Inject
	public ProductSearchResponseBuilder(NoveltyFacetFactory noveltyFactory,
			ManufacturerFacetFactory manufacturerFactory, CategoryFacetFactory categoryFactory,
			PriceFacetFactory priceFactory, RatingFacetFactory ratingFactory, CustomFacetsFactory customFactory,
			DocumentListToProductResultListConverter converter) {
		super(converter);
		this.noveltyFactory = noveltyFactory;
		this.manufacturerFactory = manufacturerFactory;
		this.categoryFactory = categoryFactory;
		this.priceFactory = priceFactory;
		this.ratingFactory = ratingFactory;
		this.customFactory = customFactory;
	}
	
	@Override
	public SearchResponse build(Collection<CustomSearchFilterAttribute> attributes) {
		SearchResponse result = new SearchResponse();
		// A null result list counts as size 0. numFound is a long and is narrowed to int here.
		result.setSize(response.getResults() != null ? (int) response.getResults().getNumFound() : 0);
		result.setStart(request.getStart());
		result.setResultsPerPage(request.getResultsPerPage());
		List<ProductResult> products = converter.convertDocumentListIntoProducts(response.getResults(), request.getLocale());
		result.setProducts(products);
		result.setQuery(request.getQuery());
		return addFacets(attributes, result);
	}

	/**
	 * Facets are added in a fixed order: category, manufacturer, custom attribute facets, price,
	 * novelty, then rating. In NO_FACETS mode the response is returned before any facet is added.
	 */
	private SearchResponse addFacets(Collection<CustomSearchFilterAttribute> attributes, SearchResponse result) {
		FacetMode facetMode = request.getFacetMode();

		if (FacetMode.NO_FACETS.equals(facetMode)) {
			return result;
		}

		result.addFacet(categoryFactory.get(response, request, pathMapper));
		result.addFacet(manufacturerFactory.get(response, request));
		// Custom attribute facets need both ALL_FACETS mode and at least one attribute.
		// ProductSearcherImpl passes an empty set in every other mode, so the two checks agree for
		// its calls. attributes must not be null, because isEmpty is called on it.
		if (!attributes.isEmpty() && FacetMode.ALL_FACETS.equals(facetMode)) {
			result.addFacets(customFactory.get(response, request, attributes));
		}
		result.addFacet(priceFactory.get(response, request));
		result.addFacet(noveltyFactory.get(response, request));
		result.addFacet(ratingFactory.get(response, request));
		return result;
	}

}
