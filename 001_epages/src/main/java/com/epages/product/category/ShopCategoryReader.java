/*
 * Loads all categories of a shop in one pass and wraps them in a CategoryInfoMapImpl. A reader
 * from the injected factory is opened with a fresh execution context and read until it returns
 * null. It is closed whether the reading succeeds or fails.
 */
package com.epages.product.category;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.metadata.ItemStreamReaderFactory;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.dao.DataRetrievalFailureException;

public class ShopCategoryReader
{
	private ItemStreamReaderFactory<Category> categoryReaderFactory;

	@Inject
	public ShopCategoryReader(ItemStreamReaderFactory<Category> categoryReaderFactory)
	{
		this.categoryReaderFactory = categoryReaderFactory;
	}

	public CategoriesInfoMap getCategoryPathMapper(String dsName, ProductReaderPreparedStatementSetter shopIdSetter)
	{
		// Categories with duplicate ids collapse to the last one read.
		return new CategoryInfoMapImpl(getShopCategories(dsName, shopIdSetter));
	}

	private Collection<Category> getShopCategories(String dsName, ProductReaderPreparedStatementSetter shopIdSetter)
	{
		ItemStreamReader<Category> categoryReader = categoryReaderFactory.create(dsName, shopIdSetter);
		
		categoryReader.open(new ExecutionContext());
		
		try
		{
			List<Category> results = new LinkedList<Category>();
			Category c = null;
			
			while ( (c = categoryReader.read()) != null)
			{
				results.add(c);
			}

			return results;
		}
		catch (Exception e)
		{
			// Runtime exceptions pass through unchanged; checked ones are wrapped in Spring's
			// DataRetrievalFailureException.
			if (RuntimeException.class.isAssignableFrom(e.getClass())) throw (RuntimeException) e;

			throw new DataRetrievalFailureException("db error", e);
		}
		finally
		{
			// Closing here releases the reader on both success and failure.
			categoryReader.close();
		}

	}

}
