/*
 * Supplies the category lookup that belongs to a given index.
 */
package com.epages.product.category;

import com.epages.index.entities.Index;

public interface CategoryService
{
	CategoriesInfoMap getCategories(Index index);
}
