/*
 * Describes a value tied to both an object key and an attribute key.
 */
package com.epages.index.domain;

public interface ObjectAttribute<T> {
	public ObjectKey getObjectKey();
    public AttributeKey getAttributeKey();
    public T getValue();
}
