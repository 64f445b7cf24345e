/*
 * Peekable reader over the cursor returned by createLocalisedStringAttributeReader. peek lets a
 * consumer see whether the next attribute row still belongs to the current object before reading
 * it.
 */
package com.epages.index.dao.internal;

import com.epages.dao.JdbcCursorItemReaderFactory;
import com.epages.index.domain.StringAttribute;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import org.springframework.batch.item.support.SingleItemPeekableItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;

public class LocalisedAttributePeekableItemReader extends SingleItemPeekableItemReader<StringAttribute> {

	@Inject
	public LocalisedAttributePeekableItemReader( final JdbcCursorItemReaderFactory<StringAttribute> localisedAttributeItemReaderFactory,
			@Assisted final String dsName, @Assisted final PreparedStatementSetter preparedStatementSetter ) {
		// The setter is passed through unchanged, so it must fill every placeholder in the
		// delegate's query.
		setDelegate( localisedAttributeItemReaderFactory.createLocalisedStringAttributeReader( dsName, preparedStatementSetter ) );
	}
}
