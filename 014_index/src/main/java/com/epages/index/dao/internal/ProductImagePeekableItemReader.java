/*
 * Wraps the product image cursor reader from the injected factory in a single-item peekable
 * reader. A consumer can then check whether the next image belongs to the current product before
 * reading it.
 */
package com.epages.index.dao.internal;

import com.epages.dao.JdbcCursorItemReaderFactory;
import com.epages.index.domain.PublicFileAttribute;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import org.springframework.batch.item.support.SingleItemPeekableItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;

public class ProductImagePeekableItemReader extends SingleItemPeekableItemReader<PublicFileAttribute> {

    @Inject
    public ProductImagePeekableItemReader(JdbcCursorItemReaderFactory<PublicFileAttribute> productImageItemReaderFactory, @Assisted String dsName, @Assisted PreparedStatementSetter preparedStatementSetter) {
	setDelegate(productImageItemReaderFactory.create(dsName, preparedStatementSetter));
    }
}
