/*
 * Wraps the subproduct cursor reader in a one-item look-ahead buffer, so a caller can peek at the
 * next variation before consuming it.
 */
package com.epages.index.dao.internal;

import com.epages.dao.JdbcCursorItemReaderFactory;
import com.epages.index.domain.ProductAttribute;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import org.springframework.batch.item.support.SingleItemPeekableItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;

public class SubProductPeekableItemReader extends SingleItemPeekableItemReader<ProductAttribute> {

    @Inject
    public SubProductPeekableItemReader(final JdbcCursorItemReaderFactory<ProductAttribute> subproductItemReaderFactory,
    									@Assisted String dsName, @Assisted PreparedStatementSetter preparedStatementSetter) {
        // The delegate comes from the factory's generic create method, given the same data source
        // name and setter.
        setDelegate(subproductItemReaderFactory.create(dsName, preparedStatementSetter));
    }
}
