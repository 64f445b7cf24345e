/*
 * Wraps the string attribute cursor reader in a one-item look-ahead buffer, so a caller can peek
 * at the next attribute row before consuming it.
 */
package com.epages.index.dao.internal;

import com.epages.dao.JdbcCursorItemReaderFactory;
import com.epages.index.domain.StringAttribute;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import org.springframework.batch.item.support.SingleItemPeekableItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;

public class StringAttributePeekableItemReader extends SingleItemPeekableItemReader<StringAttribute> {

    @Inject
    public StringAttributePeekableItemReader(final JdbcCursorItemReaderFactory<StringAttribute> attributeItemReaderFactory,
                                             @Assisted String dsName,
                                             @Assisted PreparedStatementSetter preparedStatementSetter) {
        // The delegate comes from the factory's string attribute method with the same data source
        // name and setter; the peekable wrapper forwards open, update and close to it.
        setDelegate(attributeItemReaderFactory.createStringAttributeReader(dsName, preparedStatementSetter));
    }
}
