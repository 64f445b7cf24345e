/*
 * Wraps the localised predefined-attribute cursor reader, taken from the injected factory for the
 * given data source and shop setter, in a single-item peekable reader. A consumer can look at the
 * next item and leave it unread when it belongs to another product.
 */
package com.epages.index.dao.internal;

import com.epages.dao.JdbcCursorItemReaderFactory;
import com.epages.index.domain.PredefAttribute;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import org.springframework.batch.item.support.SingleItemPeekableItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;

public class LocalisedPredefAttributePeekableItemReader extends SingleItemPeekableItemReader<PredefAttribute> {

	@Inject
	public LocalisedPredefAttributePeekableItemReader(JdbcCursorItemReaderFactory<PredefAttribute> localisedAttributeItemReaderFactory, @Assisted String dsName, @Assisted PreparedStatementSetter preparedStatementSetter) {
		setDelegate(localisedAttributeItemReaderFactory.createLocalisedPredefAttributeReader(dsName, preparedStatementSetter));
	}
}
