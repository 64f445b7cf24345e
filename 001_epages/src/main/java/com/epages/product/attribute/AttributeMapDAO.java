/*
 * Saves and loads one attribute mapper per shop guid.
 */
package com.epages.product.attribute;

public interface AttributeMapDAO {

  /**
   * @return the saved object
   */
  AttributeMapper save(String shopGuid, AttributeMapper mapper);

  AttributeMapper get(String shopGuid);
}
