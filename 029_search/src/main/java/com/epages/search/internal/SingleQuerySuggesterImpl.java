/*
 * Answers a suggestion request with one grouped query. The MultiGroupSuggester returns a single
 * result group, and its product, manufacturer and category suggestions are assembled into a
 * SuggestionsResponse.
 */
package com.epages.search.internal;

import com.epages.search.api.Suggester;
import com.epages.search.api.SuggestionsRequest;
import com.epages.search.api.SuggestionsResponse;

import java.util.List;

import javax.inject.Inject;

public class SingleQuerySuggesterImpl implements Suggester {

    private final MultiGroupSuggester suggester;

    @Inject
	public SingleQuerySuggesterImpl(MultiGroupSuggester suggester) {
		this.suggester = suggester;
	}

    @Override
    public SuggestionsResponse get(SuggestionsRequest request) {
        MultiSuggestResultGroup group = suggester.query(request);

        List<ProductResult> products = group.getProductSuggestions();
        List<GroupedResult> manufacturers = group.getManufacturerSuggestions();
        List<GroupedResult> categories = group.getCategoriesSuggestions();

        // The request URI is attached as the response's link, so the response refers back to the
        // query that produced it.
        return new SuggestionsResponse.Builder(products, manufacturers, categories).withLink(request.getRequestUri()).build();
    }

}
