/*
 * Dependency-injection provider that creates a fresh ProductSearchResponseBuilder on each get
 * call. The six facet factories and the document converter are injected once and passed to every
 * builder it creates. As a result, builders differ only in the per-search state set on them
 * afterwards. ProductSearcherImpl asks for a Provider of this builder type and takes one builder
 * per search.
 */
package com.epages.search.internal;

import com.epages.search.internal.facets.CategoryFacetFactory;
import com.epages.search.internal.facets.CustomFacetsFactory;
import com.epages.search.internal.facets.ManufacturerFacetFactory;
import com.epages.search.internal.facets.NoveltyFacetFactory;
import com.epages.search.internal.facets.PriceFacetFactory;
import com.epages.search.internal.facets.RatingFacetFactory;

import javax.inject.Inject;
import javax.inject.Provider;

public class ProductSearchResultBuilderProvider implements Provider<ProductSearchResponseBuilder> {

	private final DocumentListToProductResultListConverter converter;
	private final NoveltyFacetFactory noveltyFactory;
	private final ManufacturerFacetFactory manufacturerFactory;
	private final CategoryFacetFactory categoryFactory;
	private final PriceFacetFactory priceFactory;
	private final RatingFacetFactory ratingFactory;
	private final CustomFacetsFactory customFactory;

	@Inject
	public ProductSearchResultBuilderProvider(NoveltyFacetFactory noveltyFactory, ManufacturerFacetFactory manufacturerFactory,
			CategoryFacetFactory categoryFactory, PriceFacetFactory priceFactory, RatingFacetFactory ratingFactory,
			CustomFacetsFactory customFactory, DocumentListToProductResultListConverter converter) {
		this.converter = converter;
		this.noveltyFactory = noveltyFactory;
		this.manufacturerFactory = manufacturerFactory;
		this.categoryFactory = categoryFactory;
		this.priceFactory = priceFactory;
		this.ratingFactory = ratingFactory;
		this.customFactory = customFactory;
	}

	@Override
	public ProductSearchResponseBuilder get() {
		// Every call returns a new builder, but the factory and converter references it receives
		// are the same shared instances each time.
		return new ProductSearchResponseBuilder(noveltyFactory, manufacturerFactory, categoryFactory, priceFactory,
				ratingFactory, customFactory, converter);
	}

}
