/*
 * Mutable map entry that pairs a fixed AttributeKey with a String value, which may be null.
 */
package com.epages.index.domain;

/**
 * Entry with a string value; setValue returns the new value.
 */
public class StringAttribute implements AttributeMapEntry<AttributeKey, String> {
    private String value;
    private final AttributeKey key;

    /**
     * Neither argument is checked; a null key is kept and printed as null by toString.
     */
    public StringAttribute(final AttributeKey key, final String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String setValue(final String value) {
        this.value = value;
        return this.value;
    }

    @Override
    public AttributeKey getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "[StringAttribute key=" + key + ", value=" + value + "]";
    }
}
