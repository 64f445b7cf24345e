/*
 * Builds a category tree from Solr facet counts. Each parent id has its own prefixed facet field
 * that lists the child categories with hits. The walk starts at root id "0" and recurses into each
 * child's id. Categories missing from the category map are skipped, and each level is sorted by
 * position. The value whose id equals the request's single-select category filter is marked
 * selected.
 */
package com.epages.search.internal.facets;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.category.CategoriesInfoMap;
import com.epages.product.category.Category;
import com.epages.search.api.SearchRequest;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;

final class CategoryMatchingValuesBuilder implements CategoryValuesBuilder {

    private static final String ROOT_CATEGORY_ID = "0";
    private final CategoryValuesUtil valuesUtil;

    @Inject
    public CategoryMatchingValuesBuilder(CategoryValuesUtil valuesUtil) {
        this.valuesUtil = valuesUtil;
    }

    @Override
    public List<FacetValue> getValues(CategoriesInfoMap mapper, SearchRequest request, QueryResponse response) {
        return getChildren(ROOT_CATEGORY_ID, response, request, mapper);
    }

    private List<FacetValue> getChildren(String parentId,
                                         QueryResponse response,
                                         SearchRequest request,
                                         CategoriesInfoMap mapper) {

        // Recursion ends at a level whose counts contain no category known to the map, because
        // that level returns an empty list.
        List<FacetValue> children = getFacetValues(response, request, mapper, parentId);
        for (final FacetValue child : children) {
            // The child id is read back from the filter's attribute value, which createValue sets
            // to the category id.
            String childId = child.getFilter().getAttributeValue();
            child.setChildren(getChildren(childId, response, request, mapper));
        }

        return children;
    }

    private List<FacetValue> getFacetValues(QueryResponse response,
                                            SearchRequest request,
                                            CategoriesInfoMap mapper,
                                            String parentId) {

        List<FacetValue> values = new LinkedList<FacetValue>();
        // For parent "0" this reads the facet field for the root's direct children.
        List<FacetField.Count> counts = FacetCountsGetter.getFacetCounts(response,
                                                              SolrFieldNames.FACET_CATEGORY_ID.getWithPrefix(parentId));

        for (FacetField.Count count : counts) {
            String catId = count.getName();
            Category category = mapper.get(catId);
            if (category != null) {
                String name = category.getDisplayName(request.getLanguage());
                String requestedId = request.getSingleSelectFilter(SolrFieldNames.CATEGORY_ID.get());

                values.add(valuesUtil.createValue(count.getCount(), name, catId, requestedId, category.getPosition()));
            }
        }
        // Each level is ordered by category position, not by hit count.
        Collections.sort(values, FacetValue.POSITIONAL_COMPARATOR);

        return values;
    }

}
