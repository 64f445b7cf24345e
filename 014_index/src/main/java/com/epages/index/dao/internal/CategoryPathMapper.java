/*
 * Keeps categories by object ID and rebuilds the chain from a category up to its root.
 */
package com.epages.index.dao.internal;

import com.epages.index.domain.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryPathMapper {

	private Map<Integer, Category> categories = new HashMap<Integer, Category>();

	/**
	 * Walks parent IDs from the start category. With 7, whose parent is 3, whose parent is 0, the
	 * result is [7, 3]. An unknown ID stops the walk and returns what was gathered so far, so an
	 * unknown start gives an empty list.
	 */
	public List<Category> getPath( final int categoryId ) {
		final List<Category> result = new ArrayList<Category>();
		int currentCategoryId = categoryId;
		do {
			final Category categ = categories.get( currentCategoryId );
			if( categ == null ) {
				return result;
			}
			result.add( categ );
			currentCategoryId = categ.getParentID();
		} while( currentCategoryId != 0 );
		return result;
	}

	public void add( final Category category ) {
		// A second category with the same ID replaces the first.
		categories.put( category.getObjectID(), category );
	}

}
