/*
 * Pairs an object id with a variation id; there are no setters, so neither changes after
 * construction.
 */
package com.epages.index.domain;

public class ObjectKey {
    private int objectID;
    private int variationID;
    
    public ObjectKey(int objectID, int variationID) {
        this.objectID = objectID;
        this.variationID= variationID;
    }
    
	public int getObjectID() {
        return objectID;
    }
	
    public int getVariationID() {
        return variationID;
    }
    
}
