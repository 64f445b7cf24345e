/*
 * Guice module for the MongoDB layer: config and connection provider are singletons, so the Mongo
 * binding and the operations provider share one connection pool.
 */
package com.epages.mongodb;

import com.epages.commons.plugin.Plugin;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.mongodb.Mongo;

import org.springframework.data.mongodb.core.MongoOperations;

public class MongoPlugin extends AbstractModule implements Plugin {

    @Override
    public void configure() {
        bind(MongoConfig.class).to(MongoConfigImpl.class).in(Scopes.SINGLETON);

        bind(MongoProvider.class).in(Scopes.SINGLETON);
        bind(Mongo.class).toProvider(MongoProvider.class).in(Scopes.SINGLETON);

        bind(MongoOperations.class).toProvider(MongoOperationsProvider.class);
    }
}
