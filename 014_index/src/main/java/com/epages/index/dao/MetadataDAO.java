package com.epages.index.dao;

/**
 * Contains methods used to retrieve the meta data from the business db.
 * 
 */
public interface MetadataDAO {

	/**
	 * Looks up the object ID for the given object GUID.
	 */
	int getObjectID(final String objectGUID);

}
