/*
 * Shared base for numeric custom facets, producing at most one slider value per attribute. That
 * value combines the range the request currently filters on for the field with the slider range
 * built from the response. Subclasses supply only getType.
 */
package com.epages.search.internal.facets;

import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.search.api.SearchRequest;
import com.epages.search.internal.DoubleRange;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.apache.solr.client.solrj.response.QueryResponse;

abstract class CustomNumericValuesBuilder implements CustomFacetValuesBuilder {

    private SliderRangeBuilder sliderRangeBuilder;
    private NumericFacetValueBuilder numericValueBuilder;

    @Inject
    public CustomNumericValuesBuilder(NumericFacetValueBuilder numericValueBuilder, SliderRangeBuilder sliderRangeBuilder) {
        this.sliderRangeBuilder = sliderRangeBuilder;
        this.numericValueBuilder = numericValueBuilder;
    }

    @Override
    public List<FacetValue> getFacetValues(QueryResponse response, SearchRequest request, CustomSearchFilterAttribute attribute) {
        DoubleRange filter = request.getNumericFilter(attribute.getFieldName());
        DoubleRange sliderRange = sliderRangeBuilder.get(response, attribute.getFieldName());
        FacetValue value = numericValueBuilder.getFacetValue(sliderRange, filter, attribute.getName(), attribute.getFieldName(), request.getLocale());
        // An empty list tells CustomFacetsFactoryImpl to drop the facet; otherwise the single
        // value is wrapped in a fixed-size one-element list.
        return value == null? Collections.emptyList() : Arrays.asList(value);
    }
}
