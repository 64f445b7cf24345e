/*
 * Collects custom search filter attributes from products, grouped into one set per language.
 * mapCustomSearchFilterAttributes walks the localized custom attribute values, single and
 * multi-select, of a product and all its sub-products. It passes those flagged as search filters
 * to add. add either merges the value into an equal attribute already in that language's set or
 * inserts the value's attribute as new.
 */
package com.epages.product.attribute;

import com.epages.product.Product;
import com.epages.product.attribute.entry.CustomAttributeValue;
import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.product.attribute.entry.LocalizedKey;
import com.epages.product.attribute.entry.MultiSelectCustomAttributeValue;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class AttributeMapper {

  private final Map<String, Set<CustomSearchFilterAttribute>> map;

  public AttributeMapper() {
    map = new HashMap<String, Set<CustomSearchFilterAttribute>>();
  }

  public boolean isEmpty() {
    return map.isEmpty();
  }

  public Set<CustomSearchFilterAttribute> getAttributes(String lang) {
    // An unknown language gives an immutable empty set; a known one gives the live set held in the
    // map.
    return map.containsKey(lang) ? map.get(lang) : Collections.<CustomSearchFilterAttribute>emptySet();
  }

  public void mapCustomSearchFilterAttributes(Product product) {

    // A null product fails here with IllegalArgumentException.
    Preconditions.checkArgument(product != null);

    for (Entry<LocalizedKey, CustomAttributeValue> entry : product.getAllAttributesWithSubProducts(LocalizedKey.class, CustomAttributeValue.class)) {
      if (entry.getValue().isSearchFilter()) {
        add(entry.getValue());
      }
    }

    // Each value inside a multi-select entry is checked for the search-filter flag on its own.
    for (Entry<LocalizedKey, MultiSelectCustomAttributeValue> entry : product.getAllAttributesWithSubProducts(LocalizedKey.class, MultiSelectCustomAttributeValue.class)) {
      for (CustomAttributeValue value : entry.getValue()) {
        if (value.isSearchFilter()) {
          add(value);
        }
      }
    }
  }

  public void add(CustomAttributeValue value) {
    add(getAttributeSet(value.getLang()), value);
  }

  private Set<CustomSearchFilterAttribute> getAttributeSet(String lang) {
    // A language's set is created and registered the first time a value for it arrives.
    return map.containsKey(lang) ? map.get(lang) : addNewSet(lang);
  }

  private Set<CustomSearchFilterAttribute> addNewSet(String lang) {
    Set<CustomSearchFilterAttribute> attributeSet = new HashSet<>();
    map.put(lang, attributeSet);
    return attributeSet;
  }

  private void add(Set<CustomSearchFilterAttribute> attributeSet, CustomAttributeValue value) {

    // This is a linear search by equals. On a match, a non-null value is added to the existing
    // attribute with its position, and a null value is ignored.
    for (CustomSearchFilterAttribute attribute : attributeSet) {
      if (attribute.equals(value.getAttribute())) {
        if (value.getValue() != null) {
          attribute.addAttributeValue(value.getValue(), value.getPosition());
        }
        return;
      }
    }

    // On the first occurrence, the value's attribute object itself is stored. Later matching
    // values are added into that object.
    attributeSet.add(value.getAttribute());
  }
}
