package com.epages.dao;

import org.springframework.batch.item.ItemStreamReader;

/**
 * Creates an {@link ItemStreamReader} for a query name and fetch size.
 *
 * @param <T> the type of the items read
 */
public interface ItemStreamReaderFactory<T> {
    /**
     * Each call builds a new reader for the named query, fetching rows in batches of fetchSize.
     */
    ItemStreamReader<T> create(final String queryName, final int fetchSize);
}
