/*
 * Abstract base with protected helpers that create a category facet value. The value filters on
 * the category id field, carries its position and optionally its children, and is marked selected
 * when its id equals the requested id.
 */
package com.epages.search.internal.facets;

import com.epages.index.entities.solrj.doc.SolrFieldNames;

import java.util.List;

abstract class CategoryValueBuilder {

    protected FacetValue createValue(long matches,
                                     String name,
                                     String catId,
                                     String requestedId,
                                     int position,
                                     List<FacetValue> children) {
        FacetValue value = createValue(matches, name, catId, requestedId, position);
        value.setChildren(children);

        return value;
    }

    protected FacetValue createValue(long matches, String name, String catId, String requestedId, int position) {
        FacetValue value = new FacetValue(matches, name, SolrFieldNames.CATEGORY_ID.get(), catId);
        // A null requestedId never matches, so no value is marked selected. catId must not be
        // null.
        if (catId.equals(requestedId)) {
            value.setSelectedValue(catId);
        }

        value.setPosition(position);
        return value;
    }

}
