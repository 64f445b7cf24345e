/*
 * Collects a collection name, an optional capped size and index definitions through chained
 * setters, then build applies them to MongoDB. build fetches or creates the collection and
 * converts it to capped when a size is set. It then ensures plain and unique ascending indexes and
 * creates each TTL index, dropping and recreating one whose stored expiry differs from the
 * requested one. The setters only accumulate state and build never clears the lists, so a reused
 * builder reapplies everything it was given before.
 */
package com.epages.mongodb.collection;

import com.epages.mongodb.MongoConfig;
import com.mongodb.BasicDBObjectBuilder;
import com.mongodb.CommandResult;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.util.Assert;

public class CollectionBuilder {

    public static final String EXPIRE_AFTER_SECONDS = "expireAfterSeconds";

    /**
     * Keys and options used to generate indexes
     */
    private static class IndexEntry {
        private final DBObject keys;
        private final DBObject optionsIN;

        public IndexEntry(DBObject keys, DBObject optionsIN) {
            this.keys = keys;
            this.optionsIN = optionsIN;
        }

        public DBObject getKeys() {
            return keys;
        }

        public DBObject getOptionsIN() {
            return optionsIN;
        }

    }

    private static final Logger log = LoggerFactory.getLogger(CollectionBuilder.class);

    private final MongoOperations mongoOps;
    private String collectionName;
    private Integer size;
    private List<String> indexesUnique = new LinkedList<String>();
    private List<String> indexes = new LinkedList<String>();
    private List<IndexEntry> indexTTLs = new LinkedList<IndexEntry>();
    /**
     * Default expiry captured from MongoConfig at construction and used by addIndexTTL(name).
     */
    private final int expireAfterSeconds;

    @Inject
    public CollectionBuilder(MongoOperations mongoOps, MongoConfig mongoConfig) {
        this.mongoOps = mongoOps;
        this.expireAfterSeconds = mongoConfig.getExpireAfterSeconds();
    }

    public CollectionBuilder setName(String collectionName) {
        this.collectionName = collectionName;
        return this;
    }

    public CollectionBuilder setSize(Integer size) {
        this.size = size;
        return this;
    }

    public CollectionBuilder addIndex(String name) {
        this.indexes.add(name);
        return this;
    }

    public CollectionBuilder addIndexTTL(String name) {
        return addIndexTTL(name, this.expireAfterSeconds);
    }

    public CollectionBuilder addIndexTTL(String name, int expireAfterSeconds) {
        // Keys are a single ascending field and the options carry the expiry; e.g. name createdAt
        // with 3600 gives keys {createdAt: 1} and options {expireAfterSeconds: 3600}.
        DBObject keys = BasicDBObjectBuilder.start(name, Integer.valueOf(1)).get();
        DBObject optionsIN = BasicDBObjectBuilder.start(EXPIRE_AFTER_SECONDS, Integer.valueOf(expireAfterSeconds)).get();
        this.indexTTLs.add(new IndexEntry(keys, optionsIN));
        return this;
    }

    public CollectionBuilder addIndexUnique(String name) {
        this.indexesUnique.add(name);
        return this;
    }

    public DBCollection build() {
        // Only null is rejected here; the name must be set before build.
        Assert.notNull(collectionName, "collection name cannot be null or empty");
        DBCollection c = mongoOps.collectionExists(collectionName) ? this.mongoOps.getCollection(collectionName) : this.mongoOps
                .createCollection(collectionName);
        // A size given for a collection that is already capped is ignored.
        if (isCappable(c)) {
            convertToCapped();
        }
        // ensure all the indexes exist:
        for (String indexName : indexes) {
            c.ensureIndex(BasicDBObjectBuilder.start(indexName, Integer.valueOf(1)).get());
        }
        for (String indexName : indexesUnique) {
            // The third argument makes the index unique; null passes no explicit index name.
            c.ensureIndex(BasicDBObjectBuilder.start(indexName, Integer.valueOf(1)).get(), null, true);
        }
        // create or update TTL indexes
        for (IndexEntry ttlEntry : indexTTLs) {
            // Finds the index with an expiry on this entry's field.
            DBObject index = getIndex(c, EXPIRE_AFTER_SECONDS, ttlEntry.getKeys());
            // Example: requested 864000 but stored 3600 drops the index, and the ensureIndex below
            // recreates it with 864000; with equal values, or no matching index, nothing is
            // dropped.
            if (index != null && !ttlEntry.getOptionsIN().get(EXPIRE_AFTER_SECONDS).equals(getExpireTime(index))) {
                // update the expiration time (drop & create)
                c.dropIndex(ttlEntry.getKeys());
            }
            c.ensureIndex(ttlEntry.getKeys(), ttlEntry.getOptionsIN());
        }
        return c;
    }

    private Integer getExpireTime(DBObject index) {
        // An index without the option counts as 0 seconds.
        return index.get(EXPIRE_AFTER_SECONDS) == null ? 0 : (Integer) index.get(EXPIRE_AFTER_SECONDS);
    }

    /**
     * Returns the first index that has the option and whose key field names match the entry's,
     * ignoring direction, or null if none does.
     */
    private DBObject getIndex(DBCollection c, String optionName, DBObject keys) {
        for (DBObject index : c.getIndexInfo()) {
            if (index.containsField(optionName) && keys.keySet().equals(((DBObject) index.get("key")).keySet())) {
                return index;
            }
        }
        return null;
    }

    private boolean isCappable(DBCollection c) {
        return size != null && !c.isCapped();
    }

    /**
     * Sends convertToCapped with the stored size; a failed command is only logged, so build goes
     * on to create indexes on the uncapped collection.
     */
    private CommandResult convertToCapped() {
        BasicDBObjectBuilder builder = BasicDBObjectBuilder.start();
        builder.add("convertToCapped", collectionName);
        builder.add("size", size);
        CommandResult cr = this.mongoOps.executeCommand(builder.get());
        if (!cr.ok()) {
            // if the command is not successful, the collection stays uncapped
            log.warn("cannot convert to capped collection {}", cr.getException());
        }
        return cr;
    }

    public MongoOperations getMongoOps() {
        return mongoOps;
    }

}
