/*
 * Opens one MongoDB connection pool from the configured URI when constructed, logs its addresses
 * and options, and returns that same Mongo from get. The database name is captured alongside it
 * for callers that build database factories. doStop closes the pool.
 */
package com.epages.mongodb;

import com.epages.commons.shutdown.EPJLifeCycle;
import com.mongodb.Mongo;
import com.mongodb.MongoException;
import com.mongodb.MongoURI;

import java.net.UnknownHostException;

import javax.inject.Inject;
import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.CannotGetMongoDbConnectionException;

/**
 * Holds the single Mongo connection pool, handed out as Mongo, and closes it when it is closed.
 */
public class MongoProvider extends EPJLifeCycle implements Provider<Mongo> {
    private final static Logger LOG = LoggerFactory.getLogger(MongoProvider.class);

    private final Mongo mongo;
    private final String databaseName;

    @Inject
    public MongoProvider(MongoConfig config) {
        this.mongo = getMongo(config.getURI());
        this.databaseName = config.getDatabaseName();
        LOG.info("MongoDB address: {}", mongo.getAllAddress());
        LOG.info("MongoDB options: {}", mongo.getMongoOptions());
    }

    protected void doStop() {
        this.mongo.close();
        LOG.info("closed connection pool to MongoDB");
    }

    /**
     * Both host-lookup and driver failures surface as CannotGetMongoDbConnectionException, so
     * constructing the provider fails.
     */
    private Mongo getMongo(MongoURI uri) {
        try {
            // credentials are masked in the log output
            LOG.info("MongoDB URI: {}", uri.toString().replaceFirst("//[^@/]*@", "//***@"));
            return new Mongo(uri);
        } catch (UnknownHostException e) {
            throw new CannotGetMongoDbConnectionException("cannot find MongoDB", e);
        } catch (MongoException e) {
            throw new CannotGetMongoDbConnectionException("cannot find MongoDB", e);
        }
    }

    public Mongo get() {
        return mongo;
    }

    public String getDatabaseName() {
        return this.databaseName;
    }

}
