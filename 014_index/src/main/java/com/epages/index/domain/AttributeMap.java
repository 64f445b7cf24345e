/*
 * A Map from attribute keys to values that forwards every call to a private HashMap and adds only
 * a put that takes a whole entry. Lookups rely on the equals and hashCode of the key classes; a
 * key class without its own equality matches only the very same instance.
 */
package com.epages.index.domain;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AttributeMap<V>   implements Map<AttributeKey, V> {
    private final Map<AttributeKey, V> attributes = new HashMap<AttributeKey, V>();

    @Override
    public int size() {
        return attributes.size();
    }

    @Override
    public boolean isEmpty() {
        return attributes.isEmpty();
    }

    @Override
    public boolean containsKey(final Object key) {
        return attributes.containsKey(key);
    }

    @Override
    public boolean containsValue(final Object value) {
        return attributes.containsValue(value);
    }

    @Override
    public V get(final Object key) {
        return attributes.get(key);
    }

    @Override
    public V put(final AttributeKey key, final V value) {
        return attributes.put(key, value);
    }

    @Override
    public V remove(final Object key) {
        return attributes.remove(key);
    }

    @Override
    public void putAll(final Map<? extends AttributeKey, ? extends V> m) {
        attributes.putAll(m);
    }

    @Override
    public void clear() {
        attributes.clear();
    }

    @Override
    public Set<AttributeKey> keySet() {
        // keySet, values and entrySet return the backing map's live views, so removing through
        // them changes this map too.
        return attributes.keySet();
    }

    @Override
    public Collection<V> values() {
        return attributes.values();
    }

    @Override
    public Set<Map.Entry<AttributeKey, V>> entrySet() {
        return attributes.entrySet();
    }

    /**
     * Lets AttributeMapEntry objects such as MoneyAttribute be stored directly; it returns the
     * previous value for that key, or null if there was none.
     */
    public V put(final Map.Entry<AttributeKey, V> entry) {
        return put(entry.getKey(), entry.getValue());
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
