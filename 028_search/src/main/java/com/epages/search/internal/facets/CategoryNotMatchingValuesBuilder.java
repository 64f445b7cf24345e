package com.epages.search.internal.facets;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.category.CategoriesInfoMap;
import com.epages.product.category.Category;
import com.epages.search.api.SearchRequest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * Used when no category matched: shows the path from the selected category up toward the root,
 * each level with zero matches.
 */
final class CategoryNotMatchingValuesBuilder implements CategoryValuesBuilder {

    private static final int ZERO_MATCHES = 0;

    private final CategoryValuesUtil valuesUtil;

    @Inject
    public CategoryNotMatchingValuesBuilder(CategoryValuesUtil valuesUtil) {
        this.valuesUtil = valuesUtil;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<FacetValue> getValues(CategoriesInfoMap mapper, SearchRequest request, QueryResponse response) {
        String requestedId = request.getSingleSelectFilter(SolrFieldNames.CATEGORY_ID.get());

        // Without a single selected category there is nothing to show.
        if (requestedId == null) {
            return Collections.emptyList();
        }

        return getValueHierarchy(mapper, request.getLanguage(), requestedId);
    }

    private List<FacetValue> getValueHierarchy(CategoriesInfoMap mapper, String lang, String requestedId) {

        Category category = mapper.get(requestedId);
        if (category == null) {
            return Collections.emptyList();
        }

        // Walks upward, wrapping the list built so far as the children of each ancestor; the root
        // itself is not added. For root > A > B with B selected, the result is [A: 0 hits,
        // children [B]]: B is added, then A, then the loop stops at root.
        List<FacetValue> children = null;
        do {
            Category parentCategory = mapper.getParent(category);
            if (parentCategory != null) {
                children = getValueFromCategory(category, lang, requestedId, children);
            }

            category = parentCategory;
        } while (category != null && !category.isRoot());

        return children != null ? children : Collections.<FacetValue>emptyList();
    }

    private List<FacetValue> getValueFromCategory(Category category,
            String lang,
            String requestedId,
            List<FacetValue> children) {
        String name = category.getDisplayName(lang);
        String catId = Integer.toString(category.getObjectId());
        return Arrays.asList(valuesUtil.createValue(ZERO_MATCHES, name, catId, requestedId, category.getPosition(), children));
    }

}
