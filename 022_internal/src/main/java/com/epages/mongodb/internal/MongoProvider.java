package com.epages.mongodb.internal;

import com.mongodb.Mongo;
import com.mongodb.MongoException;
import com.mongodb.MongoURI;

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
		// Connecting happens while the object is being built, so a bad URI fails during injection.
		this.mongo = getMongo(config.getURI());
		log.info("MongoDB address: {}", mongo.getAllAddress());
		log.info("MongoDB options: {}", mongo.getMongoOptions());
	}

	/**
	 * @return a new instance of {@link Mongo}, the MongoDBs driver connection
	 *         class, using the given URI; connection failures are wrapped in a
	 *         {@link CannotGetMongoDbConnectionException}.
	 */
	private Mongo getMongo(MongoURI uri) {
		try {
			// the full URI may contain the password, so only hosts and database are logged
			log.info("MongoDB URI hosts: {}, database: {}", uri.getHosts(), uri.getDatabase());
			return new Mongo(uri);
		} catch (UnknownHostException e) {
			// Both failure types are wrapped in the same unchecked Spring exception, so callers
			// see a single error type.
			throw new CannotGetMongoDbConnectionException("cannot find MongoDB", e);
		} catch (MongoException e) {
			throw new CannotGetMongoDbConnectionException("cannot find MongoDB", e);
		}
	}

	@Override
	public Mongo get() {
		return mongo;
	}
}
