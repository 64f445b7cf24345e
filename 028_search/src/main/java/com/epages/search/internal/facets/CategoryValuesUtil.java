/*
 * Creates category facet values that filter on the category id field. Each value gets its position
 * and optional children, and is marked selected when its id equals the requested id.
 */
package com.epages.search.internal.facets;

import com.epages.index.entities.solrj.doc.SolrFieldNames;

import java.util.List;

class CategoryValuesUtil {

    public FacetValue createValue(long matches,
                                     String name,
                                     String catId,
                                     String requestedId,
                                     int position,
                                     List<FacetValue> children) {
        FacetValue value = createValue(matches, name, catId, requestedId, position);
        value.setChildren(children);

        return value;
    }

    public FacetValue createValue(long matches, String name, String catId, String requestedId, int position) {
        FacetValue value = new FacetValue(matches, name, SolrFieldNames.CATEGORY_ID.get(), catId);
        // When no category filter is requested, requestedId is null and the comparison is false. A
        // null catId would throw here.
        if (catId.equals(requestedId)) {
            value.setSelectedValue(catId);
        }

        value.setPosition(position);
        return value;
    }
}
