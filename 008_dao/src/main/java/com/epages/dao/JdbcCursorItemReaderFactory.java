/*
 * Declares a factory for Spring Batch cursor readers that stream items of type T from a named
 * query, with a PreparedStatementSetter for the statement's parameters. Besides the plain create
 * method, six variants each carry their own @Named qualifier, covering string, category and
 * predefined attributes in plain and localised forms.
 */
package com.epages.dao;

import javax.inject.Named;

import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;

public interface JdbcCursorItemReaderFactory<T> {
    /**
     * Takes the same two arguments as every qualified variant and differs from them only in
     * carrying no qualifier.
     */
    JdbcCursorItemReader<T> create(String queryName, PreparedStatementSetter setter);

    @Named("StringAttribute")
    JdbcCursorItemReader<T> createStringAttributeReader(String queryName, PreparedStatementSetter setter);

    @Named("CategoryAttribute")
    JdbcCursorItemReader<T> createCategoryAttributeReader(String queryName, PreparedStatementSetter setter);

    @Named("PredefAttribute")
    JdbcCursorItemReader<T> createPredefAttributeReader(String queryName, PreparedStatementSetter setter);

    @Named("LocalisedStringAttribute")
    JdbcCursorItemReader<T> createLocalisedStringAttributeReader(String queryName, PreparedStatementSetter setter);

    @Named("LocalisedCategoryAttribute")
    JdbcCursorItemReader<T> createLocalisedCategoryAttributeReader(String queryName, PreparedStatementSetter setter);

    @Named("LocalisedPredefAttribute")
    JdbcCursorItemReader<T> createLocalisedPredefAttributeReader(String queryName, PreparedStatementSetter setter);

}
