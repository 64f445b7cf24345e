/*
 * Guice module that wires up data source lookup. It binds configurators for connection and pool
 * settings, a LookupStatic cache of EPDataSource entries, and TomcatJdbcDataSourceBuilder as the
 * builder for those entries. It exposes DataSourceStaticLookup as the DataSourceLookup and also as
 * a named AutoCloseable.
 */
package com.epages.datasource.internal;

import com.epages.commons.Cache;
import com.epages.commons.LookupStatic;
import com.epages.commons.ResourceBuilder;
import com.epages.commons.plugin.Plugin;
import com.epages.configuration.api.Configurator;
import com.epages.datasource.api.DataSourceLookup;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;

import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;

public final class DataSourcePlugin extends AbstractModule implements Plugin {
   @Override
   protected void configure() {
      bind(new TypeLiteral<Configurator<ConnectionProperties>>() {
      }).to(ConnectionConfigurator.class).in(Scopes.SINGLETON);
      bind(new TypeLiteral<Configurator<EPPoolConfiguration>>() {
      }).to(EPPoolConfigurator.class).in(Scopes.SINGLETON);
      bind(new TypeLiteral<Cache<EPDataSource>>() {
      }).to(new TypeLiteral<LookupStatic<EPDataSource>>() {
      }).in(Scopes.SINGLETON);
      bind(new TypeLiteral<ResourceBuilder<EPDataSource>>() {
      }).to(TomcatJdbcDataSourceBuilder.class).in(Scopes.SINGLETON);
      // The concrete class needs its own singleton binding so that the two linked bindings below
      // resolve to one shared instance. Without it, the lookup and the closeable could be separate
      // objects over separate caches.
      bind(DataSourceStaticLookup.class).in(Scopes.SINGLETON);
      bind(DataSourceLookup.class).to(DataSourceStaticLookup.class).in(Scopes.SINGLETON);
      bind(AutoCloseable.class).annotatedWith(Names.named("dataSourceLookup")).to(DataSourceStaticLookup.class).in(Scopes.SINGLETON);
      // There is no scope here, so each injection gets a new transaction manager.
      bind(PlatformTransactionManager.class).to(DataSourceTransactionManager.class);
   }
}
