package com.epages.datasource.api;

import javax.sql.DataSource;

/**
 * Hands out the pooled data source of a data source name (an INI section such as [Store]) and
 * closes all of them on {@link #stop()}.
 */
public interface DataSourceLookup extends AutoCloseable {

    /**
     * The first call for a name builds its pool; an unknown name throws.
     */
    DataSource get(String dsName);

    /**
     * Whether the named data source is marked slave in its INI section.
     */
    boolean isSlave(String dsName);

    /**
     * Closes every data source handed out by this lookup.
     */
    void stop() throws Exception;
}
