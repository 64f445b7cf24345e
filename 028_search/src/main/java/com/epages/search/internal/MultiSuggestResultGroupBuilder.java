/*
 * Turns a Solr query response into a MultiSuggestResultGroup. Product documents go through the
 * inherited converter, and the manufacturer and category facet counts become FacetValue lists. It
 * reads the response, request and pathMapper state held by SearchResponseAbstractBuilder, so that
 * state must be set before build is called.
 */
package com.epages.search.internal;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.search.internal.facets.FacetCountsGetter;
import com.epages.search.internal.facets.FacetValue;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.apache.solr.client.solrj.response.FacetField;

public class MultiSuggestResultGroupBuilder extends SearchResponseAbstractBuilder<MultiSuggestResultGroup> {

	@Inject
	public MultiSuggestResultGroupBuilder(DocumentListToProductResultListConverter converter) {
		super(converter);
	}

	@Override
	public MultiSuggestResultGroup build() {
		// Products are converted with the request's locale, while the category names below are
		// resolved with the request's language.
		List<ProductResult> products = converter.convertDocumentListIntoProducts(response.getResults(), request.getLocale());
		return new MultiSuggestResultGroup(products, getManufacturerResults(), getCategoryResults());
	}

	/**
	 * Category facet entries carry category ids. Each id is looked up through pathMapper for a
	 * display name in the request's language. Entries with a null id, or ids the mapper gives no
	 * name for, are dropped, and the rest keep the order returned by FacetCountsGetter.
	 */
	private List<FacetValue> getCategoryResults() {
		List<FacetValue> values = new LinkedList<>();
		List<FacetField.Count> facetCounts = FacetCountsGetter.getFacetCounts(response, SolrFieldNames.CATEGORY_ID.get());
		for (FacetField.Count count : facetCounts) {
			if (count.getName() != null) {
				String categoryName = pathMapper.getDisplayName(count.getName(), request.getLanguage());
				if(categoryName != null) {
					// The resolved display name becomes the label and the raw id is kept as the
					// value. For example, id "123" with 5 hits gives count 5, the mapped name and
					// value "123".
					FacetValue facetValue = new FacetValue(count.getCount(), categoryName, "FacetValue_" + SolrFieldNames.CATEGORY_ID.get(), count.getName());
					values.add(facetValue);
				}
			}
		}		
		return values;
	}

	/**
	 * A manufacturer's facet name serves as both its label and its value, and entries with a null
	 * name are skipped.
	 */
	private List<FacetValue> getManufacturerResults() {
		List<FacetValue> values = new LinkedList<>();
		for (FacetField.Count count : FacetCountsGetter.getFacetCounts(response, SolrFieldNames.MANUFACTURER.get())) {
			if (count.getName() != null) {
				values.add(new FacetValue(count.getCount(), count.getName(), "FacetValue_"
						+ SolrFieldNames.MANUFACTURER.get(), count.getName()));
			}
		}
		return values;
	}
}
