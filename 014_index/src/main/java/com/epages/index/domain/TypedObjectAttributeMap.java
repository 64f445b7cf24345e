/*
 * Keeps a separate AttributeMap for each value class, so values of different types can use the
 * same key without clashing. Puts choose the map by the value's exact runtime class and create
 * that map on first use. Gets look up by the requested class, so a value stored under a subclass
 * is not found by asking for its superclass. Asking for a class that was never stored returns null
 * or an empty set without creating a map.
 */
package com.epages.index.domain;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class TypedObjectAttributeMap {

  private Map<Class<?>, AttributeMap<?>> typedAttributeMaps = new HashMap<Class<?>, AttributeMap<?>>();

  @Nullable
  @SuppressWarnings("unchecked")
  public <T> T getTyped(Class<T> t, AttributeKey key) {
    if (!typedAttributeMaps.containsKey(t)) {
      return null;
    }
    return (T) getTypedAttributeMap(t).get(key);
  }

  @SuppressWarnings("unchecked")
  public <T> T putTyped(AttributeMapEntry<AttributeKey, T> entry) {
    T t = entry.getValue();
    // The map is chosen by the runtime class of the value, so a null value fails here with a
    // NullPointerException.
    AttributeMap<T> map = createAndGetTypedMapIfMissing((Class<T>) t.getClass());
    return map.put(entry);
  }

  @SuppressWarnings("unchecked")
  public <T> T putTyped(AttributeKey key, T t) {
    AttributeMap<T> map = createAndGetTypedMapIfMissing((Class<T>) t.getClass());
    return map.put(key, t);
  }

  private <T> AttributeMap<T> createAndGetTypedMapIfMissing(Class<T> t) {
    if (!typedAttributeMaps.containsKey(t)) {
      typedAttributeMaps.put(t, new AttributeMap<T>());
    }
    return getTypedAttributeMap(t);
  }

  /**
   * Returns the live key set of the backing map, not a copy.
   */
  public Set<Class<?>> getAttributeTypes() {
    return typedAttributeMaps.keySet();
  }

  @SuppressWarnings("unchecked")
  public <T> Set<Map.Entry<AttributeKey, T>> getAllAttributes(Class<T> valueType) {
    if (!typedAttributeMaps.containsKey(valueType)) {
      return Collections.emptySet();
    }
    return (Set<Map.Entry<AttributeKey, T>>) getTypedAttributeMap(valueType).entrySet();
  }

  @SuppressWarnings("unchecked")
  private <T> AttributeMap<T> getTypedAttributeMap(Class<T> t) {
    return (AttributeMap<T>) typedAttributeMaps.get(t);
  }

  @Override
  public String toString() {
    return "TypedObjectAttributeMap " + typedAttributeMaps.toString() + "]";
  }
}
