/*
 * Attribute map entry that stores a category id as its Integer value.
 */
package com.epages.product.attribute.entry;

public final class CategoryProductMapAttributeEntry extends AttributeMapEntry<Integer>
{

	public CategoryProductMapAttributeEntry(AttributeKey key, int categoryId)
	{
		super(key, categoryId);
	}

}
