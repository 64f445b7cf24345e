/*
 * Holds an object's numeric id, guid, parent id, alias and site id, plus a typed attribute map in
 * which values are stored and looked up by key and value class. Every attribute call is passed on
 * to that map. The two-class overload of getAllAttributes further narrows the map's entries for
 * one value class to those whose key has exactly the given class.
 */
package com.epages.metadata;

import com.epages.product.attribute.entry.AttributeKey;
import com.epages.product.attribute.entry.AttributeMapEntry;

import java.util.HashSet;
import java.util.Map.Entry;
import java.util.Set;

import org.springframework.data.annotation.Transient;

public class Ep6Object {

  private final int objectId;
  private final String guid;
  private final int parentId;
  private String alias;
  private int siteId;

  /**
   * The parent id defaults to 0.
   */
  public Ep6Object(int objectId, String guid) {
    this(objectId, guid, 0);
  }

  public Ep6Object(int objectId, String guid, int parentId) {
    this.objectId = objectId;
    this.guid = guid;
    this.parentId = parentId;
  }

  public int getObjectId() {
    return objectId;
  }

  public String getGuid() {
    return guid;
  }

  public int getParentId() {
    return parentId;
  }

  public int getSiteId() {
    return siteId;
  }

  public void setSiteId(int siteId) {
    this.siteId = siteId;
  }

  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  /**
   * siteId starts at 0 until setSiteId is called, so an object built with the two-argument
   * constructor (parent 0) counts as root until a different site id is set.
   */
  public boolean isRoot() {
    return parentId == siteId;
  }

  @Override
  public String toString() {
    return String.format("Ep6Object [objectId=%s, guid=%s, parentId=%s, alias=%s, siteId=%s]",
        objectId, guid, parentId, alias, siteId);
  }

  // attibutes
  @Transient
  private final TypedObjectAttributeMap attributes = new TypedObjectAttributeMap();

  public <T> void addAttribute(AttributeMapEntry<T> entry) {
    attributes.putTyped(entry);
  }

  protected <T> void addAttribute(AttributeKey key, T t) {
    attributes.putTyped(new AttributeMapEntry<>(key, t));
  }

  public <T> T getAttribute(Class<T> t, AttributeKey key) {
    return attributes.getTyped(t, key);
  }

  public <T> Set<Entry<AttributeKey, T>> getAllAttributes(Class<T> valueType) {
    return attributes.getAllAttributes(valueType);
  }

  public <K, V> Set<Entry<K, V>> getAllAttributes(Class<K> keyType, Class<V> valueType) {
    Set<Entry<AttributeKey, V>> all = attributes.getAllAttributes(valueType);
    Set<Entry<K, V>> filtered = new HashSet<>();
    for (Entry<AttributeKey, V> entry : all) {
      // The key class must match exactly: a key whose class is a subclass of keyType is dropped,
      // because getClass is compared with equals rather than tested with isInstance.
      if (keyType.equals(entry.getKey().getClass())) {
        filtered.add((Entry<K, V>) entry);
      }
    }
    // A new HashSet is returned each call, so callers may add to it without touching the attribute
    // map; Product.getAttributesWithDefaulSubProduct relies on this.
    return filtered;
  }

  public Set<Class<?>> getAttributeTypes() {
    return attributes.getAttributeTypes();
  }
}
