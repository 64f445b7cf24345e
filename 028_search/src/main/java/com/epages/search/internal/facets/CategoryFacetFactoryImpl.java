/*
 * Builds the category facet. Values come from the "matching" builder, and the "notMatching"
 * builder is used only when the first returns none. The values are then trimmed against the
 * configured facet value limit. When nothing is left, get returns null instead of an empty facet.
 */
package com.epages.search.internal.facets;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.category.CategoriesInfoMap;
import com.epages.search.api.SearchRequest;
import com.epages.search.internal.SearchConfig;
import com.google.inject.Inject;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Named;

import org.apache.solr.client.solrj.response.QueryResponse;

class CategoryFacetFactoryImpl implements CategoryFacetFactory {

    private final CategoryValuesBuilder matchingBuilder;
    private final CategoryValuesBuilder notMatchingBuilder;
    /**
     * Read once from the configuration at construction.
     */
    private final int facetValueLimit;

    @Inject
    public CategoryFacetFactoryImpl(@Named("matching") CategoryValuesBuilder matchingBuilder,
                                    @Named("notMatching") CategoryValuesBuilder notMatchingBuilder,
                                    SearchConfig config) {

        this.matchingBuilder = matchingBuilder;
        this.notMatchingBuilder = notMatchingBuilder;
        this.facetValueLimit = config.getFacetValueLimit();
    }

    @Override
    public Facet get(QueryResponse response, SearchRequest request, CategoriesInfoMap mapper) {
        List<FacetValue> values = getFacetValues(response, request, mapper);
        List<FacetValue> analyzedValues = limitValues(values, request);
        return analyzedValues.isEmpty() ? null : new Facet(CATEGORY_ATTRNAME, analyzedValues);
    }

    private List<FacetValue> getFacetValues(QueryResponse response, SearchRequest request, CategoriesInfoMap mapper) {
        List<FacetValue> values = matchingBuilder.getValues(mapper, request, response);
        return values.isEmpty() ? notMatchingBuilder.getValues(mapper, request, response) : values;
    }

    private List<FacetValue> limitValues(List<FacetValue> values, SearchRequest request) {

        // A list below the limit is kept whole: with a limit of 10, nine values pass unchanged.
        if (values.size() < facetValueLimit) {
            return values;
        }

        // Once the list reaches the limit and no category filter is selected, the whole facet is
        // dropped.
        if (!request.fieldIsSelectedFilter(SolrFieldNames.CATEGORY_ID.get())) {
            return Collections.emptyList();
        }

        // With a category filter selected, only the top-level values whose subtree holds the
        // selected category are kept.
        return getFacetValuesWithActiveFilter(values);
    }

    private List<FacetValue> getFacetValuesWithActiveFilter(List<FacetValue> values) {
        List<FacetValue> results = new LinkedList<FacetValue>();

        for (FacetValue value : values) {
            if (hasSubCategoryWhichIsActiveFilter(value)) {
                results.add(value);
            }
        }
        return results;
    }

    /**
     * Depth-first search: a value qualifies if it, or any descendant, has a selected value set.
     * Null children are treated as a leaf.
     */
    private boolean hasSubCategoryWhichIsActiveFilter(FacetValue value) {

        boolean userFiltersForValue = value.getSelectedValue() != null;
        if (userFiltersForValue) {
            return userFiltersForValue;
        }

        List<FacetValue> children = value.getChildren();
        if (children != null) {
            for (FacetValue child : children) {
                if (hasSubCategoryWhichIsActiveFilter(child)) {
                    return true;
                }
            }
        }

        return false;
    }
}
