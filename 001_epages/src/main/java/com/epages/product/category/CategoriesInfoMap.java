/*
 * Looks up categories by id and answers questions about their parent, path and per-language
 * display names.
 */
package com.epages.product.category;

import java.util.Collection;
import java.util.List;

public interface CategoriesInfoMap
{
	List<Category> getPath(int categoryId);

	Category getParent(Category category);

	Category get(String categoryId);

	boolean addAll(Collection<? extends Category> categories);

	String getDisplayName(String categoryId, String lang);

	boolean hasParent(Category category);
}
