/*
 * Fetches the stored category map keyed by the index's resource GUID, delegating entirely to the
 * injected DAO.
 */
package com.epages.product.category;

import com.epages.index.entities.Index;
import com.google.inject.Inject;

class CategoryServiceImpl implements CategoryService
{

	private final CategoryMapDao categoryMapDao;
	
	@Inject
	public CategoryServiceImpl(CategoryMapDao categoryMapDao)
	{
		super();
		this.categoryMapDao = categoryMapDao;
	}

	@Override
	public CategoriesInfoMap getCategories(Index index)
	{
		return categoryMapDao.get(index.getResourceGUID());
	}

}
