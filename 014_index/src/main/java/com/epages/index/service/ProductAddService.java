/*
 * Writes an index's products to a Solr core, either every product of the shop or only those named
 * by the items.
 */
package com.epages.index.service;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.solrclient.CoreIdentifier;

import java.util.List;

public interface ProductAddService {

    boolean addProductsToIndex(CoreIdentifier coreIdentifier, Index index, List<IndexItem> items);

    boolean addProductsToIndex(CoreIdentifier coreIdentifier, Index index);

}
