/*
 * Groups the three kinds of suggestions for one suggest query: product hits, manufacturer facet
 * values and category facet values. The constructor keeps references to the given lists, and the
 * getters return those same lists.
 */
package com.epages.search.internal;

import com.epages.search.internal.facets.FacetValue;

import java.util.Collections;
import java.util.List;

public class MultiSuggestResultGroup {

	/**
	 * EMPTY is built on Collections empty lists, which are unmodifiable, so adding to any list
	 * obtained from it throws UnsupportedOperationException.
	 */
	public static final MultiSuggestResultGroup EMPTY = new MultiSuggestResultGroup(Collections.<ProductResult> emptyList(),
			Collections.<FacetValue> emptyList(), Collections.<FacetValue> emptyList());

	private final List<FacetValue> manufacturers;
	private final List<ProductResult> products;
	private final List<FacetValue> categories;

	/**
	 * The argument order is products, manufacturers, categories, which differs from the field
	 * order. Swapping the two FacetValue lists still compiles, so take care at call sites.
	 */
	public MultiSuggestResultGroup(List<ProductResult> products, List<FacetValue> manufacturers, List<FacetValue> categories) {
		this.products = products;
		this.manufacturers = manufacturers;
		this.categories = categories;
	}	
	
	public List<ProductResult> getProductSuggestions() {
		return products;
	}

	public List<FacetValue> getManufacturerSuggestions() {
		return manufacturers;
	}

	public List<FacetValue> getCategoriesSuggestions() {
		return categories;
	}
}
