/*
 * Wraps the category-product cursor so a consumer can peek at the next link before taking it and
 * stop at the first row that belongs to another product.
 */
package com.epages.index.dao.internal;

import com.epages.dao.JdbcCursorItemReaderFactory;
import com.epages.index.domain.CategoryProductMap;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import org.springframework.batch.item.support.SingleItemPeekableItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;

public class CategoryProductMapPeekableItemReader extends SingleItemPeekableItemReader<CategoryProductMap> {

	@Inject
	public CategoryProductMapPeekableItemReader( final JdbcCursorItemReaderFactory<CategoryProductMap> categoryItemReaderFactory,
			@Assisted final String dsName, @Assisted final PreparedStatementSetter preparedStatementSetter ) {
		// The factory creates the delegate from the given data source name and setter.
		setDelegate( categoryItemReaderFactory.create( dsName, preparedStatementSetter ) );
	}
}
