/*
 * A single-part attribute key made of an object id, an attribute name and a language. Equality and
 * hash use all three fields, so the same name in two languages or on two objects gives separate
 * map entries. createSubKey copies the key through clone and moves the copy to another object id.
 */
package com.epages.index.domain;

public final class LocalisedKey implements AttributeKey {
    private final String lang;
    private final String key;
    private int objectID;

    public LocalisedKey(final int objectID, final String lang, final String key) {
        this.objectID = objectID;
        this.lang = lang;
        this.key = key;
    }

    public static LocalisedKey fromEp6Object(final Ep6Object o, final String lang, final String key) {
        return new LocalisedKey(o.getObjectID(), lang, key);
    }

    @Override
    public String toString() {
        return "[LocalisedKey  objectID=" + objectID + ", key=" + key + ", lang=" + lang + "]";
    }

    public String getLang() {
        return lang;
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * A null lang or null key is allowed and equals only another null, and the runtime class must
     * match exactly.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final LocalisedKey other = (LocalisedKey) obj;
        if (lang == null) {
            if (other.getLang() != null) {
                return false;
            }
        }
        else if (!getLang().equals(other.getLang())) {
            return false;
        }
        if (key == null) {
            if (other.getKey() != null) {
                return false;
            }
        }
        else if (!getKey().equals(other.getKey())) {
            return false;
        }
        if (objectID != other.getObjectID()) {
            return false;
        }
        return true;
    }

    /**
     * Uses a 31-multiplier hash over lang, key and objectID, consistent with equals; e.g. with
     * both strings null and objectID 5 it gives 31, then 961, then 31*961+5 = 29796.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (lang == null ? 0 : lang.hashCode());
        result = prime * result + (key == null ? 0 : key.hashCode());
        result = prime * result + objectID;
        return result;
    }

    @Override
    public int getObjectID() {
        return objectID;
    }

    @Override
    public boolean isCompound() {
        return false;
    }

    @Override
    public int getCompoundObjectID() {
        return 0;
    }

    /**
     * Builds a new instance instead of calling super.clone, so it never actually throws.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new LocalisedKey(getObjectID(), getLang(), getKey());
    }

    /**
     * The copy keeps the language and name and takes only the new id, so the original key is left
     * unchanged.
     */
    @Override
    public AttributeKey createSubKey(int objectID) {
    	try {
    		AttributeKey k = (AttributeKey) clone();
    		k.setObjectID(objectID);
			return k;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
    }

	/**
	 * objectID feeds the hash, so a key must not be moved with this setter while it sits in a
	 * hash-based map.
	 */
	@Override
	public void setObjectID(int objectID) {
		this.objectID = objectID;
	}
}
