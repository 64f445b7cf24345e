/*
 * Defines the key that names an attribute value of an object, either simple or compound with a
 * second object id.
 */
package com.epages.index.domain;

public interface AttributeKey extends Cloneable {
	public int getObjectID();
	public void setObjectID(int objectID);
	public boolean isCompound();
	public int getCompoundObjectID();

	public String getKey();
	
	public AttributeKey createSubKey(int subKeyObjectID);
}
