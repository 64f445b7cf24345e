/*
 * Attribute key made of a key name and a mutable object id. It is never compound, and createSubKey
 * copies the name under another id.
 */
package com.epages.index.domain;

/**
 * Attribute key of an object without a language; equality covers key and objectID.
 */
public final class SimpleKey implements AttributeKey {
    private final String key;
    /**
     * This is not final because setObjectID changes it. Since equals and hashCode depend on it,
     * changing it while the key sits in a hash set or map leaves the key unfindable there.
     */
    private int objectID;

    public SimpleKey(final int objectID, final String key) {
        this.objectID = objectID;
        this.key = key;
    }

    @Override
    public String toString() {
        return "[SimpleKey  objectID=" + objectID + ", key=" + key + "]";
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final SimpleKey other = (SimpleKey) obj;
        return objectID == other.getObjectID() && (key == null ? other.getKey() == null : key.equals(other.getKey()));
    }

    @Override
    public int hashCode() {
        // A null key hashes as 0: for example, key null with objectID 7 gives 7.
        return 31 * (key == null ? 0 : key.hashCode()) + objectID;
    }

    @Override
    public int getObjectID() {
        return objectID;
    }

    @Override
    public void setObjectID(int objectID) {
        this.objectID = objectID;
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
     * The new key keeps the key name and takes the given objectID.
     */
    @Override
    public AttributeKey createSubKey(int objectID) {
        return new SimpleKey(objectID, key);
    }
}
