/*
 * Builds one Mongo client eagerly from the configured URI when constructed, logs its addresses and
 * options, and returns that same instance from every get().
 */
package com.epages.mongodb.internal;

import com.mongodb.Mongo;
import com.mongodb.MongoException;

import java.net.UnknownHostException;

import javax.inject.Inject;
import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.CannotGetMongoDbConnectionException;

public class MongoProvider implements Provider<Mongo> {

	private static final Logger log = LoggerFactory.getLogger(MongoProvider.class);

	private final Mongo mongo;

	@Inject
	public MongoProvider(MongoConfig config) {
		mongo = getMongo(config);
		log.info("MongoDB address: {}", mongo.getAllAddress());
		log.info("MongoDB options: {}", mongo.getMongoOptions());
	}

	/**
	 * Unknown host and driver errors are both wrapped in one Spring data exception, so
	 * construction fails with a single exception type.
	 */
	private Mongo getMongo(MongoConfig config) {
		try {
			return new Mongo(config.getURI());
		}
		catch (UnknownHostException e) {
			throw new CannotGetMongoDbConnectionException("cannot find MongoDB", e);
		}
		catch (MongoException e) {
			throw new CannotGetMongoDbConnectionException("cannot find MongoDB", e);
		}
	}

	public Mongo get() { return mongo; }
}
