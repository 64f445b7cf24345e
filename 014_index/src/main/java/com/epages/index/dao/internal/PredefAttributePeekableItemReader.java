/*
 * Wraps the predefined-attribute cursor reader, made by the factory's createPredefAttributeReader,
 * in a single-item peekable reader. A consumer can look at the next item without consuming it and
 * so stop at a product boundary.
 */
package com.epages.index.dao.internal;

import com.epages.dao.JdbcCursorItemReaderFactory;
import com.epages.index.domain.PredefAttribute;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import org.springframework.batch.item.support.SingleItemPeekableItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;

public class PredefAttributePeekableItemReader extends SingleItemPeekableItemReader<PredefAttribute> {

    @Inject
    public PredefAttributePeekableItemReader(JdbcCursorItemReaderFactory<PredefAttribute> attributeItemReaderFactory, @Assisted String dsName, @Assisted PreparedStatementSetter preparedStatementSetter) {
	setDelegate(attributeItemReaderFactory.createPredefAttributeReader(dsName, preparedStatementSetter));
    }
}
