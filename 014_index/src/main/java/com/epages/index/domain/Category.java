/*
 * A category object with an empty guid and its parent category id set at construction.
 */
package com.epages.index.domain;

public class Category extends Ep6Object {
	public Category(final int objectID, final int parentID) {
        super(objectID, "");
        setParentID(parentID);
    }
}
