/*
 * A key for an attribute stored on a variation: the first part names the parent object, the second
 * names the variation, and both carry the same attribute name. Its Builder chooses among simple,
 * localised and compound keys from the variation id and an optional language. The object id and
 * key name come from the first part, and the compound object id comes from the second.
 */
package com.epages.index.domain;

import com.epages.commons.builder.IBuilder;

public class CompoundAttributeKey implements AttributeKey {
	private final AttributeKey key1;
	private final AttributeKey key2;

	public CompoundAttributeKey(final AttributeKey key1, final AttributeKey key2) {
		this.key1 = key1;
		this.key2 = key2;
	}
	
	public int getObjectID() {
		return key1.getObjectID();
	}
	
	public String toString() {
		return "[CompoundAttributeKey key1=" + key1.toString() + ", key2=" + key2.toString() + "]";
	}
	
	public static final class Builder implements IBuilder<AttributeKey> {

		private final int objectId;
		private final int variationId;
		private final String attributeKey;
		private String lang;

		public Builder(int objectId, int variationId, String attributeKey) {
			this.objectId = objectId;
			this.variationId = variationId;
			this.attributeKey = attributeKey;
		}
		
		public Builder localised(final String lang) {
			this.lang = lang;
			return this;
		}

		@Override
		public AttributeKey build() {
			// Variation id 0 means a top-level object, so a single-part key is returned; e.g. (10,
			// 0, "color") gives a SimpleKey for object 10.
			if (variationId == 0) {
				if (lang != null) { 
					return new LocalisedKey(objectId, lang, attributeKey);
				}
				return new SimpleKey(objectId, attributeKey);
			}
			
			if (lang != null) { 
				return new CompoundAttributeKey(
						new LocalisedKey(objectId, lang, attributeKey),
						new LocalisedKey(variationId, lang, attributeKey));
			}
			
			return new CompoundAttributeKey(
					new SimpleKey(objectId, attributeKey),
					new SimpleKey(variationId, attributeKey));
		}
	}

	@Override
	public String getKey() {
		return key1.getKey();
	}

	@Override
	public boolean isCompound() {
		return true;
	}

	@Override
	public int getCompoundObjectID() {
		return key2.getObjectID();
	}

	/**
	 * Shallow copy: the copy shares both part keys with the original.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public AttributeKey createSubKey(int objectID) {
		// Only the variation id the key already holds is accepted; e.g. a key built from (10, 42,
		// ...) returns its second part for 42 and throws for any other id.
		if (objectID != key2.getObjectID()) {
			throw new IllegalArgumentException("objectID differs. expected:" + key2.getObjectID() + ", got:" + objectID);
		}
		return key2;
	}

	/**
	 * Leaves both parts unchanged; the object id of a compound key always comes from its first
	 * part.
	 */
	@Override
	public void setObjectID(int objectID) {
	}
}
