/*
 * Wraps the price cursor reader from the injected factory in a single-item peekable reader. A
 * consumer can then inspect the next price and leave it unread when it belongs to another product.
 */
package com.epages.index.dao.internal;

import com.epages.dao.JdbcCursorItemReaderFactory;
import com.epages.index.domain.MoneyAttribute;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import org.springframework.batch.item.support.SingleItemPeekableItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;

public class MoneyPeekableItemReader extends SingleItemPeekableItemReader<MoneyAttribute> {

    @Inject
    public MoneyPeekableItemReader(JdbcCursorItemReaderFactory<MoneyAttribute> moneyItemReaderFactory, @Assisted String dsName, @Assisted PreparedStatementSetter preparedStatementSetter) {
	setDelegate(moneyItemReaderFactory.create(dsName, preparedStatementSetter));
    }
}
