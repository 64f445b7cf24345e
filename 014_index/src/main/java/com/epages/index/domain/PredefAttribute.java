/*
 * An attribute entry holding a PredefAttributeValue under a fixed key; the key is final, while the
 * value can be replaced through setValue.
 */
package com.epages.index.domain;

public class PredefAttribute  implements AttributeMapEntry<AttributeKey,PredefAttributeValue > {
    private PredefAttributeValue value;
    private final AttributeKey key;

    public PredefAttribute(final AttributeKey key, final PredefAttributeValue value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns the value just stored, not the one it replaced.
     */
    @Override
    public PredefAttributeValue setValue(final PredefAttributeValue value) {
        this.value = value;
        return this.value;
    }

    @Override
    public AttributeKey getKey() {
       return key;
    }

    @Override
    public PredefAttributeValue getValue() {
        return value;
    }

    @Override 
    public String toString(){
        return "[StringAttribute key=" + key + ", value=" + value + "]";
    }
}
