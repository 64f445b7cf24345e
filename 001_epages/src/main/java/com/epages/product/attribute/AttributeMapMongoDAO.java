/*
 * Stores one attribute mapper per shop in a MongoDB collection, using the shop guid as document id
 * and recording a creation time. The constructor has the builder create the collection with a TTL
 * index on the creation field, so stored documents can expire. It then takes the builder's
 * MongoOperations for all later reads and writes.
 */
package com.epages.product.attribute;

import com.epages.mongodb.collection.CollectionBuilder;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.MongoOperations;

public final class AttributeMapMongoDAO implements AttributeMapDAO {

  private static final String CREATED_ON = "createdOn";
  private static final String COLLECTION_NAME = "attributes";

  private final MongoOperations mongoOps;

  @Inject
  public AttributeMapMongoDAO(CollectionBuilder collectionBuilder) {
    collectionBuilder
       .setName(COLLECTION_NAME)
       .addIndexTTL(CREATED_ON)
       .build();
    mongoOps = collectionBuilder.getMongoOps();
  }

  @Override
  public AttributeMapper save(String shopGuid, AttributeMapper mapper) {
    // An empty mapper is not written, so any document saved earlier for the shop stays in place.
    // The mapper passed in is returned either way.
    if(!mapper.isEmpty()) {
      // Saving under an existing guid replaces that document, and the fresh DateTime restarts its
      // TTL clock.
      mongoOps.save(new ShopAttributeDoc(shopGuid, mapper, new DateTime()), COLLECTION_NAME);
    }
    return mapper;
  }

  @Override
  public AttributeMapper get(String shopGuid) {
    ShopAttributeDoc doc = mongoOps.findById(shopGuid, ShopAttributeDoc.class, COLLECTION_NAME);
    // A missing or expired document yields a new empty mapper, never null.
    return doc == null ? new AttributeMapper() : doc.getAttributeMapper();
  }

  @SuppressWarnings("unused")
  static final class ShopAttributeDoc {

    /**
     * The guid becomes the document id, which findById in get looks up.
     */
    @Id
    private final String guid;
    private final AttributeMapper mapper;
    private final DateTime createdOn;

    public ShopAttributeDoc(String guid, AttributeMapper mapper, DateTime createdOn) {
      this.guid = guid;
      this.createdOn = createdOn;
      this.mapper = mapper;
    }

    public String getGuid() {
      return guid;
    }

    public DateTime getCreatedOn() {
      return createdOn;
    }

    public AttributeMapper getAttributeMapper() {
      return mapper;
    }
  }
}
