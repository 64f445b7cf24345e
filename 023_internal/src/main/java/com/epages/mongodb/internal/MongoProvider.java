/*
 * Opens one MongoDB client from the configured URI at construction and keeps it, along with the
 * database name, for MongoOperationsProvider. It registers itself as a listener on the injected
 * "executor" life cycle. When that life cycle stops, it stops too, which closes the client's
 * connection pool. Connection failures at startup surface as CannotGetMongoDbConnectionException.
 */
package com.epages.mongodb.internal;

import com.epages.commons.shutdown.EPJLifeCycle;
import com.mongodb.Mongo;
import com.mongodb.MongoException;
import com.mongodb.MongoURI;

import java.net.UnknownHostException;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.jetty.util.component.LifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.CannotGetMongoDbConnectionException;

public class MongoProvider extends EPJLifeCycle {

	private static final Logger LOG = LoggerFactory.getLogger(MongoProvider.class);

	private final Mongo mongo;
	private final String databaseName;

	@Inject
	public MongoProvider(MongoConfig config) {
		this.mongo = getMongo(config.getURI());
		this.databaseName = config.getDatabaseName();
		LOG.info("MongoDB address: {}", mongo.getAllAddress());
		LOG.info("MongoDB options: {}", mongo.getMongoOptions());
	}

	/**
	 * Guice runs method injection after the constructor, so the client already exists when the
	 * listener is attached.
	 */
	@Inject
	public void setTerminator(@Named("executor") LifeCycle terminatorDependency) {
		terminatorDependency.addLifeCycleListener(this);
	}

	@Override
	public void lifeCycleStopped(LifeCycle event) {
		// stop() is inherited. A checked exception from it is wrapped in an unchecked one because
		// this listener callback cannot declare it.
		try {
			stop();
		} catch (Exception e) {
			throw new IllegalStateException("cannot stop " + getClass().getName(), e);
		}
	}

	@Override
	protected void doStop() {
		mongo.close();
		LOG.info("closed connection pool to MongoDB");
	}

	private Mongo getMongo(MongoURI uri) {
		try {
			// the full URI may carry credentials, so only hosts and database are logged
			LOG.info("MongoDB URI hosts: {}, database: {}", uri.getHosts(), uri.getDatabase());
			return new Mongo(uri);
		} catch (UnknownHostException e) {
			// An unresolvable host and a driver error both become the same Spring exception.
			// Constructing this provider, and injecting anything that depends on it, then fails.
			throw new CannotGetMongoDbConnectionException("cannot find MongoDB", e);
		} catch (MongoException e) {
			throw new CannotGetMongoDbConnectionException("cannot find MongoDB", e);
		}
	}

	public Mongo get() {
		return mongo;
	}

	public String getDatabaseName() {
		return databaseName;
	}
}
