/*
 * Pairs an attribute key with a Product value: the key is fixed, the value can be replaced, and
 * setValue returns the new value, not the previous one.
 */
package com.epages.index.domain;

public class ProductAttribute implements AttributeMapEntry<AttributeKey, Product> {
  private Product value;
  private final AttributeKey key;

  public ProductAttribute(AttributeKey key, Product value) {
    this.key = key;
    this.value = value;
  }

  @Override
  public Product setValue(Product value) {
    this.value=value;
    return this.value;
  }

  @Override
  public AttributeKey getKey() {
    return this.key;
  }

  @Override
  public Product getValue() {
    return value;
  }
  
}
