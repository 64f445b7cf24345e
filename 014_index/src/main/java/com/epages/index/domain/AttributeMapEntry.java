/*
 * A Map.Entry marker type for attribute values, so such entries can be stored straight into
 * attribute maps.
 */
package com.epages.index.domain;

import java.util.Map;

public interface AttributeMapEntry<K, V> extends Map.Entry<K, V> {
    @Override
    K getKey();

    @Override
    V getValue();
}
