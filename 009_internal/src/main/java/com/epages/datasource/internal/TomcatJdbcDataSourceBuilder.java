/*
 * For a name, reads the connection settings and the pool settings from their configurators and
 * copies the connection settings onto the pool settings. It then wraps the resulting pool,
 * together with the slave flag, in an EPDataSource.
 */
package com.epages.datasource.internal;

import com.epages.commons.ResourceBuilder;
import com.epages.configuration.api.Configurator;

import javax.inject.Inject;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.apache.tomcat.jdbc.pool.PoolConfiguration;
import org.springframework.batch.item.database.ExtendedConnectionDataSourceProxy;

/**
 * Builds one tomcat-jdbc pool per data source name. It is handed out inside an
 * ExtendedConnectionDataSourceProxy, because the cursor readers share one extended connection.
 */
final class TomcatJdbcDataSourceBuilder implements ResourceBuilder<EPDataSource> {

    private final Configurator<ConnectionProperties> connectionConfigurator;
    private final Configurator<EPPoolConfiguration> poolConfigurator;

    @Inject
    public TomcatJdbcDataSourceBuilder(final Configurator<ConnectionProperties> connectionConfigurator,
            final Configurator<EPPoolConfiguration> poolConfigurator) {
        this.connectionConfigurator = connectionConfigurator;
        this.poolConfigurator = poolConfigurator;
    }

    @Override
    public EPDataSource build(final String dsName) {
        final ConnectionProperties connection = connectionConfigurator.get(dsName);
        final PoolConfiguration pool = poolConfigurator.get(dsName).getPoolProperties();
        // These are set after the pool settings are parsed, so these values take precedence over
        // the same keys read into the pool settings.
        pool.setUrl(connection.getUrl());
        pool.setUsername(connection.getUsername());
        pool.setPassword(connection.getPassword());
        pool.setDriverClassName(connection.getDriverClassName());
        // Each call creates a new tomcat-jdbc DataSource, so calling build twice for one name
        // gives two separate pools.
        return new EPDataSource(new ExtendedConnectionDataSourceProxy(new DataSource(pool)), connection.isSlave());
    }
}
