/*
 * Peekable reader over the cursor from createLocalisedCategoryAttributeReader, which
 * CategoryItemStreamReader uses to take name rows only while they belong to the current category.
 */
package com.epages.index.dao.internal;

import com.epages.dao.JdbcCursorItemReaderFactory;
import com.epages.index.domain.StringAttribute;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import org.springframework.batch.item.support.SingleItemPeekableItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;

public class LocalisedCategoryAttributePeekableItemReader extends SingleItemPeekableItemReader<StringAttribute> {

	@Inject
	public LocalisedCategoryAttributePeekableItemReader( final JdbcCursorItemReaderFactory<StringAttribute> localisedAttributeItemReaderFactory,
			@Assisted final String dsName, @Assisted final PreparedStatementSetter preparedStatementSetter ) {
		// CategoryItemStreamReader passes the same setter to this delegate and to the category
		// cursor, so both queries filter on the same site.
		setDelegate( localisedAttributeItemReaderFactory.createLocalisedCategoryAttributeReader( dsName, preparedStatementSetter ) );
	}
}
