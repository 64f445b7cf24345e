/*
 * Mutable map entry that pairs a fixed AttributeKey with a primitive int value.
 */
package com.epages.index.domain;

/**
 * Entry with an int value; setValue returns the new value.
 */
public class IntegerAttribute implements AttributeMapEntry<AttributeKey, Integer> {
    private int value;
    private final AttributeKey key;

    public IntegerAttribute(final AttributeKey key, final int value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Integer setValue(final Integer value) {
        this.value = value;
        return this.value;
    }

    @Override
    public AttributeKey getKey() {
        return key;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "[IntegerAttribute key=" + key + ", value=" + value + "]";
    }
}
