/*
 * Declares a factory for Spring Batch readers that let the caller peek at the next item of type T
 * without consuming it, built from a query name and a PreparedStatementSetter. Besides plain
 * create, five variants carry @Named qualifiers; unlike the cursor factory, none of them is
 * qualified CategoryAttribute.
 */
package com.epages.dao;

import javax.inject.Named;

import org.springframework.batch.item.support.SingleItemPeekableItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;

public interface PeekableItemReaderFactory<T> {
    SingleItemPeekableItemReader<T> create(String queryName, PreparedStatementSetter setter);

    @Named("StringAttribute")
    SingleItemPeekableItemReader<T> createStringAttributeReader(String queryName, PreparedStatementSetter setter);

    @Named("PredefAttribute")
    SingleItemPeekableItemReader<T> createPredefAttributeReader(String queryName, PreparedStatementSetter setter);

    @Named("LocalisedPredefAttribute")
    SingleItemPeekableItemReader<T> createLocalisedPredefAttributeReader(String queryName, PreparedStatementSetter setter);

    @Named("LocalisedStringAttribute")
    SingleItemPeekableItemReader<T> createLocalisedStringAttributeReader(String queryName, PreparedStatementSetter setter);

    @Named("LocalisedCategoryAttribute")
    SingleItemPeekableItemReader<T> createLocalisedCategoryAttributeReader(String queryName, PreparedStatementSetter setter);

}
