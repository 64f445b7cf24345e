/*
 * Numeric custom-facet builder for the FLOAT attribute type; all value building is inherited, and
 * only the type key used by CustomFacetsFactoryImpl to select it is supplied here.
 */
package com.epages.search.internal.facets;

import com.epages.product.attribute.entry.CustomSearchFilterAttributeType;

import javax.inject.Inject;

final class CustomFloatFacetValuesBuilder extends CustomNumericValuesBuilder {

    @Inject
    public CustomFloatFacetValuesBuilder(NumericFacetValueBuilder numericValueBuilder, SliderRangeBuilder sliderRangeBuilder) {
        super(numericValueBuilder, sliderRangeBuilder);
    }

    @Override
    public CustomSearchFilterAttributeType getType() {
        return CustomSearchFilterAttributeType.FLOAT;
    }
}
