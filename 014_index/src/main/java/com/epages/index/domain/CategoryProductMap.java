/*
 * An integer attribute holding the id of a category that a product belongs to, under the given
 * key.
 */
package com.epages.index.domain;

public class CategoryProductMap extends IntegerAttribute {
    public CategoryProductMap(final AttributeKey key, final int categoryID) {
        super(key, categoryID);
    }
}
