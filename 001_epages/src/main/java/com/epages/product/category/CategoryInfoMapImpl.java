/*
 * HashMap from object id to category that is itself the category lookup, so it can be filled,
 * stored and queried directly.
 */
package com.epages.product.category;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class CategoryInfoMapImpl extends HashMap<Integer, Category> implements CategoriesInfoMap
{
	private static final long serialVersionUID = 1L;

	public CategoryInfoMapImpl()
	{
		super();
	}

	public CategoryInfoMapImpl(Collection<? extends Category> categories)
	{
		// Sizes the map to the input, and a null collection leaves it empty.
		super(categories == null ? 0 : categories.size());

		if (categories != null) addAll(categories);
	}

	@Override
	public boolean addAll(Collection<? extends Category> categories)
	{
		for (Category category : categories)
		{
			// A later category with the same id replaces the earlier one; the method always
			// returns true.
			put(category.getObjectId(), category);
		}

		return true;
	}

	@Override
	public List<Category> getPath(int categoryId)
	{
		// The path starts at the category itself, climbs through each parent found in this map and
		// stops at the first parent id not present; an unknown id gives an empty list.
		List<Category> path = new LinkedList<Category>();

		Category categ = get(categoryId);

		if (categ != null)
		{
			do
			{
				path.add(categ);

				categ = getParent(categ);
			}
			while (categ != null);
		}

		return path;
	}

	@Override
	public Category getParent(Category category)
	{
		return this.get(category.getParentId());
	}
	
	@Override
	public boolean hasParent(Category category)
	{
		return containsKey(category.getParentId());
	}	

	@Override
	public Category get(String categoryId)
	{
		// Parses the id text, so non-numeric input throws NumberFormatException.
		return get(Integer.parseInt(categoryId)); 
	}

	@Override
	public String getDisplayName(String categoryId, String lang)
	{
		Category category = get(categoryId);
		
		return ( category != null ? category.getDisplayName(lang) : null);
	}
}
