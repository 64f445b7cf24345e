package com.epages.mongodb;

import com.mongodb.MongoURI;
import com.mongodb.WriteConcern;

import org.springframework.data.mongodb.core.WriteResultChecking;

/**
 * Read-only view of the MongoDB settings; the implementation falls back to defaults, so getters
 * return a value even when a property is unset, except username, password and options.
 */
public interface MongoConfig {

    /**
     * @return URI as described by MongoDB
     */
    MongoURI getURI();

    /**
     * @return MongoDB hosts
     */
    String getHosts();

    /**
     * @return MongoDB database name
     */
    String getDatabaseName();

    /**
     * @return MongoDB username
     */
    String getUsername();

    /**
     * @return MongoDB password
     */
    String getPassword();

    /**
     * @return MongoDB options
     */
    String getOptions();

    /**
     * @return WriteResultChecking strategy
     */
    WriteResultChecking getWriteResultChecking();

    /**
     * Default: {@link WriteConcern#FSYNC_SAFE}
     * 
     * @return WriteConcern
     */
    WriteConcern getWriteConcern();

    /**
     * Time period, in seconds, after which data will be cleaned from the MongoDB collection.
     */
    int getExpireAfterSeconds();
}
