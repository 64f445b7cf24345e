/*
 * Looks up the search filter attributes stored for an index in one language.
 */
package com.epages.product.attribute;

import com.epages.index.entities.Index;
import com.epages.product.attribute.entry.CustomSearchFilterAttribute;

import java.util.Set;

public interface AttributeService {

  Set<CustomSearchFilterAttribute> getAttributes(Index index, String language);
}
