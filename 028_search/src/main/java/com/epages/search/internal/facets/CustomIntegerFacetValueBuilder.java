/*
 * Numeric custom-facet builder for the INTEGER attribute type; it inherits all value building and
 * only supplies the type key through which CustomFacetsFactoryImpl selects it.
 */
package com.epages.search.internal.facets;

import com.epages.product.attribute.entry.CustomSearchFilterAttributeType;

import javax.inject.Inject;

final class CustomIntegerFacetValueBuilder extends CustomNumericValuesBuilder {

    @Inject
    public CustomIntegerFacetValueBuilder(NumericFacetValueBuilder numericValueBuilder, SliderRangeBuilder sliderRangeBuilder) {
        super(numericValueBuilder, sliderRangeBuilder);
    }

    @Override
    public CustomSearchFilterAttributeType getType() {
        return CustomSearchFilterAttributeType.INTEGER;
    }
}
