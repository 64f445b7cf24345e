package com.epages.datasource.internal;

import com.epages.commons.Cache;
import com.epages.datasource.api.DataSourceLookup;

import javax.inject.Inject;
import javax.sql.DataSource;

/**
 * Resolves data sources by key through the shared cache, so repeated lookups of one key reuse one
 * pool.
 */
final class DataSourceStaticLookup implements DataSourceLookup {

    private final Cache<EPDataSource> cache;

    @Inject
    public DataSourceStaticLookup(final Cache<EPDataSource> cache) {
        this.cache = cache;
        this.cache.setName("DataSourceStaticLookup");
    }

    /**
     * The shutdown closes this lookup as the "dataSourceLookup" AutoCloseable, which stops the
     * cache and so closes its data sources.
     */
    @Override
    public void close() throws Exception {
        stop();
    }

    @Override
    public DataSource get(final String key) {
        // Each call goes through the cache rather than keeping a reference here.
        return cache.get(key).getDataSource();
    }

    @Override
    public boolean isSlave(final String key) {
        return cache.get(key).isSlave();
    }

    @Override
    public void stop() throws Exception {
        cache.stop();
    }
}
