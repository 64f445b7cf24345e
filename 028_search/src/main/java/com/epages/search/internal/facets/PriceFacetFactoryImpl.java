/*
 * Builds the price slider facet from a Solr response. It reads the request's numeric list-price
 * filter, derives the price field for the request's currency and tax area, and asks the slider
 * builder for the rounded min–max range of that field. The numeric value builder then combines
 * range, filter, currency and locale into one facet value.
 */
package com.epages.search.internal.facets;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.search.api.SearchRequest;
import com.epages.search.internal.DoubleRange;

import javax.inject.Inject;

import org.apache.solr.client.solrj.response.QueryResponse;

class PriceFacetFactoryImpl implements PriceFacetFactory {

	private static final String PRICE_FILTER_NAME = SolrFieldNames.LIST_PRICE.get();
	private final SliderRangeBuilder calculator;
	private final NumericFacetValueBuilder numericFacetValueBuilder;

	@Inject
	public PriceFacetFactoryImpl(NumericFacetValueBuilder numericValueBuilder, SliderRangeBuilder calculator) {
		this.calculator = calculator;
		this.numericFacetValueBuilder = numericValueBuilder;
	}

	@Override
	public Facet get(QueryResponse response, SearchRequest request) {
		DoubleRange filter = request.getNumericFilter(PRICE_FILTER_NAME);
		String priceFieldName = SolrFieldNames.getPriceFieldName(request.getCurrency(), request.getTaxAreaId());
		// The range is read from the currency- and tax-area-specific field, while the filter is
		// looked up under the list-price name.
		DoubleRange sliderRange = calculator.get(response, priceFieldName);
		FacetValue value = numericFacetValueBuilder.getFacetValue(sliderRange, filter, request.getCurrency(), PRICE_FILTER_NAME, request.getLocale());
		// No facet is produced when the value builder returns null.
		return value == null
				? null
				: new Facet(LISTPRICE_ATTRNAME, value);
	}

}
