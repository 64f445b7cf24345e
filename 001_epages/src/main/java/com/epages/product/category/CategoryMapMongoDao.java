/*
 * Keeps each shop's category map in MongoDB as one document whose id is the shop GUID. Each
 * document carries a creation time, and a TTL index is set up on that field at construction.
 */
package com.epages.product.category;

import com.epages.mongodb.collection.CollectionBuilder;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.MongoOperations;

public class CategoryMapMongoDao implements CategoryMapDao
{
	public static final String COLLECTION_NAME = "categories";
	private final MongoOperations mongoOps;

	@Inject
	public CategoryMapMongoDao(CollectionBuilder collectionBuilder)
	{
		// The collection and its createdOn index are configured before the Mongo operations are
		// taken from the builder.
		collectionBuilder.setName(COLLECTION_NAME).addIndexTTL("createdOn").build();
		this.mongoOps = collectionBuilder.getMongoOps();
	}

	static class ShopCategoryDoc
	{
		@Id
		private final String guid;
		private final DateTime createdOn;
		private final CategoryInfoMapImpl categories;

		public ShopCategoryDoc(String guid, CategoryInfoMapImpl categories)
		{
			this.guid = guid;
			// Set on every save, so saving a shop again resets its createdOn time.
			this.createdOn = new DateTime();
			this.categories = categories;
		}

		public String getGuid()
		{
			return guid;
		}

		public DateTime getCreatedOn()
		{
			return createdOn;
		}

		public CategoryInfoMapImpl getCategories()
		{
			return categories;
		}

	}

	@Override
	public CategoryInfoMapImpl save(String shopGuid, CategoryInfoMapImpl map)
	{
		mongoOps.save(new ShopCategoryDoc(shopGuid, map), COLLECTION_NAME);

		return map;
	}

	@Override
	public CategoryInfoMapImpl get(String shopGuid)
	{
		ShopCategoryDoc doc = mongoOps.findById(shopGuid, ShopCategoryDoc.class, COLLECTION_NAME);

		// A missing document yields an empty map rather than null.
		return doc == null ? new CategoryInfoMapImpl() : doc.getCategories();
	}

}
