/*
 * Answers a suggestions request by running it through the multi-group suggester. The product,
 * manufacturer and category suggestions of the resulting group go into a response, and the request
 * URI is attached as its link.
 */
package com.epages.search.internal;

import com.epages.search.api.Suggester;
import com.epages.search.api.SuggestionsRequest;
import com.epages.search.api.SuggestionsResponse;
import com.epages.search.internal.facets.FacetValue;

import java.util.List;

import javax.inject.Inject;

public class SuggesterImpl implements Suggester {

    private final MultiGroupSuggester suggester;

    @Inject
    public SuggesterImpl(MultiGroupSuggester suggester) {
        this.suggester = suggester;
    }

    @Override
    public SuggestionsResponse get(SuggestionsRequest request) {
        MultiSuggestResultGroup group = suggester.query(request);

        List<ProductResult> products = group.getProductSuggestions();
        List<FacetValue> manufacturers = group.getManufacturerSuggestions();
        List<FacetValue> categories = group.getCategoriesSuggestions();

        // The three lists are passed to the builder in the order products, manufacturers,
        // categories.
        return new SuggestionsResponse.Builder(products, manufacturers, categories).withLink(request.getRequestUri())
                .build();
    }
}
