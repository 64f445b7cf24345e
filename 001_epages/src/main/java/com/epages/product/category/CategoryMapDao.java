/*
 * Loads and stores a shop's category map, keyed by shop GUID.
 */
package com.epages.product.category;

public interface CategoryMapDao
{
	public CategoryInfoMapImpl get(String shopGuid);

	public CategoryInfoMapImpl save(String shopGuid, CategoryInfoMapImpl map);
}
