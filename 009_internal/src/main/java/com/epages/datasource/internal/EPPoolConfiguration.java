/*
 * Carries the tomcat-jdbc PoolConfiguration of one data source; the getter hands out that same
 * mutable object, which TomcatJdbcDataSourceBuilder then fills with connection settings.
 */
package com.epages.datasource.internal;

import org.apache.tomcat.jdbc.pool.PoolConfiguration;

/**
 * The tomcat-jdbc pool settings of one data source.
 */
public final class EPPoolConfiguration {

    private final PoolConfiguration poolProperties;

    public EPPoolConfiguration(final PoolConfiguration poolProperties) {
        this.poolProperties = poolProperties;
    }

    public PoolConfiguration getPoolProperties() {
        return poolProperties;
    }
}
