/*
 * Binds MongoDB settings, driver and MongoOperations as singletons, so each provider builds its
 * object once and the template shares that one driver.
 */
package com.epages.mongodb.internal;

import com.epages.commons.plugin.Plugin;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.mongodb.Mongo;

import org.springframework.data.mongodb.core.MongoOperations;

public class MongoPlugin extends AbstractModule implements Plugin  {

	  @Override
	  public void configure() {
	    bind(MongoConfig.class).to(MongoConfigImpl.class).in(Scopes.SINGLETON);
	    // MongoProvider builds the driver from MongoConfig's URI.
	    bind(Mongo.class).toProvider(MongoProvider.class).in(Scopes.SINGLETON);
	    bind(MongoOperations.class).toProvider(MongoOperationsProvider.class).in(Scopes.SINGLETON);
	  }
	}
