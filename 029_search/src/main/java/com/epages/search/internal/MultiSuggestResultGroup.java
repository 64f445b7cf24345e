/*
 * Holds the three suggestion lists, products, manufacturers and categories, that a multi-group
 * suggest returns together. The lists are stored exactly as passed and handed out through the
 * getters.
 */
package com.epages.search.internal;

import java.util.Collections;
import java.util.List;

public class MultiSuggestResultGroup {

	private final List<ProductResult> products;

	private final List<GroupedResult> manufacturers;

	private final List<GroupedResult> categories;

	/**
	 * Built from the shared immutable empty lists of Collections, so adding to any of EMPTY's
	 * lists throws UnsupportedOperationException.
	 */
	public static final MultiSuggestResultGroup EMPTY = new MultiSuggestResultGroup(
			Collections.<ProductResult> emptyList(), Collections.<GroupedResult> emptyList(),
			Collections.<GroupedResult> emptyList());

	public MultiSuggestResultGroup(final List<ProductResult> products, final List<GroupedResult> manufacturers,
			final List<GroupedResult> categories) {
		this.products = products;
		this.manufacturers = manufacturers;
		this.categories = categories;
	}

	/**
	 * @return the products
	 */
	public List<ProductResult> getProductSuggestions() {
		return this.products;
	}

	/**
	 * @return the manufacturers
	 */
	public List<GroupedResult> getManufacturerSuggestions() {
		return this.manufacturers;
	}

	/**
	 * @return the categories
	 */
	public List<GroupedResult> getCategoriesSuggestions() {
		return this.categories;
	}

}
