/*
 * An attribute entry holding a Money value under a fixed key; only the value can be replaced.
 */
package com.epages.index.domain;

public class MoneyAttribute implements AttributeMapEntry<AttributeKey, Money> {
    private Money money;
    private final AttributeKey key;

    public MoneyAttribute(final AttributeKey key, final Money money) {
        this.key = key;
        this.money = money;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    @Override
    public Money setValue(final Money value) {
        money = value;
        return money;
    }

    @Override
    public AttributeKey getKey() {
        return key;
    }

    @Override
    public Money getValue() {
        return money;
    }

}
