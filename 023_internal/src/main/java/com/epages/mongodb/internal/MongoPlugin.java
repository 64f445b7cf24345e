/*
 * Guice module for MongoDB access that binds the config and MongoProvider as singletons, and
 * supplies MongoOperations through MongoOperationsProvider.
 */
package com.epages.mongodb.internal;

import com.epages.commons.plugin.Plugin;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

import org.springframework.data.mongodb.core.MongoOperations;

public class MongoPlugin extends AbstractModule implements Plugin {

	@Override
	public void configure() {
		bind(MongoConfig.class).to(MongoConfigImpl.class).in(Scopes.SINGLETON);
		bind(MongoProvider.class).in(Scopes.SINGLETON);
		bind(MongoOperations.class).toProvider(MongoOperationsProvider.class);
	}
}
