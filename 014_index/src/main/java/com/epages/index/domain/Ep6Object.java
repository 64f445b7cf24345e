/*
 * Base object for indexed shop items, holding an id, guid, parent, site and alias, plus a typed
 * bag of attributes. Attribute adds and reads are forwarded to a TypedObjectAttributeMap that
 * looks values up by their type. isMyAttribute lets a caller check whether an entry's key points
 * at this object before adding it.
 */
package com.epages.index.domain;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Ep6Object implements IEp6Object {
	private String alias;
	/**
	 * objectID and guid are fixed at construction, while the other fields have setters.
	 */
	private final int objectID; //primitive
	private int parentID; //primitive
	private final String guid;
	private int siteID; //primitive
	private String shopGUID;

	private final TypedObjectAttributeMap attributes = new TypedObjectAttributeMap();
	
	public Ep6Object(final int objectId, final String guid) {
		objectID = objectId;
		this.guid = guid;
	}
	

	public <T> void addAttribute(AttributeMapEntry<AttributeKey, T> entry) {
		attributes.putTyped(entry);
    }


	public <T> void addAttribute(final AttributeKey key, final T t) {
		attributes.putTyped(key, t);
    }

    public <T> T getAttribute(Class<T> t, final AttributeKey key) {
        return attributes.getTyped(t, key);
    }


	public <T> Set<Map.Entry<AttributeKey, T>> getAllAttributes(Class<T> valueType) {
    	return attributes.getAllAttributes(valueType);
    }

    /**
     * Keeps only entries whose key's runtime class equals keyType exactly, so asking for
     * CompoundAttributeKey returns variation entries and skips simple and localised ones;
     * subclasses of keyType do not match.
     */
    public <K,V> Set<Map.Entry<K, V>> getAllAttributes(final Class<K> keyType, final Class<V> valueType) {
    	Set<Map.Entry<AttributeKey, V>> all = attributes.getAllAttributes(valueType);
    	Set<Map.Entry<K, V>> filtered = new HashSet<Map.Entry<K,V>>();
    	for (Map.Entry<AttributeKey,V> entry : all) {
    		if (keyType.equals(entry.getKey().getClass())) {
    			filtered.add((Map.Entry<K, V>) entry);
    		}
    	}
    	
    	return filtered;
    }

	public Set<Class<?>> getAttributeTypes() {
		return attributes.getAttributeTypes();
    }
	

	public String getAlias() {
		return alias;
	}

	public void setAlias(final String alias) {
		this.alias = alias;
	}


	public int getObjectID() {
		return objectID;
	}


	public int getParentID() {
		return parentID;
	}

	public void setParentID(final int parentID) {
		this.parentID = parentID;
	}

	public int getSiteID() {
		return siteID;
	}

	public void setSiteID(int siteID) {
		this.siteID = siteID;
	}

	@Override
	public String toString() {
		return "Object [objectID=" + objectID + ", parentID=" + parentID
				+ ", alias=" + alias + ", siteID=" + siteID + ", guid=" + guid
				+ ", attributes=" + attributes + "]";
	}



	@Override
	public String getGuid() {
		return guid;
	}

	public <T> boolean isMyAttribute(final AttributeMapEntry<AttributeKey, T> entry) {
		if (entry == null) {
			return false;
		}
		// Compares only the key's object id; for a compound key that is the parent id, so a
		// variation's attribute counts as belonging to the parent.
		return entry.getKey().getObjectID() == getObjectID();
	}



	public String getShopGUID() {
		return shopGUID;
	}



	public void setShopGUID(String shopGUID) {
		this.shopGUID = shopGUID;
	}
}
