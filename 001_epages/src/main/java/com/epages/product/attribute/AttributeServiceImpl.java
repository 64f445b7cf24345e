/*
 * Serves search filter attributes for an index. It loads the shop's attribute mapper through the
 * DAO, keyed by the index's resource guid, and reads that mapper's set for the language. The DAO
 * is queried on every call; nothing is cached here.
 */
package com.epages.product.attribute;

import com.epages.index.entities.Index;
import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.google.inject.Inject;

import java.util.Set;

final class AttributeServiceImpl implements AttributeService {

  private final AttributeMapDAO dao;

  @Inject
  public AttributeServiceImpl(AttributeMapDAO mongoDAO) {
    dao = mongoDAO;
  }

  private AttributeMapper getAttributeMapper(Index index) {
    return dao.get(index.getResourceGUID());
  }

  @Override
  public Set<CustomSearchFilterAttribute> getAttributes(Index index, String language) {
    // With the Mongo DAO, an unknown guid yields an empty mapper and so an empty set.
    return getAttributeMapper(index).getAttributes(language);
  }
}
