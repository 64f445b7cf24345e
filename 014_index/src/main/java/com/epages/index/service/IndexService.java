/*
 * Synchronous index operations that report success as a boolean: create, drop and add listed
 * products.
 */
package com.epages.index.service;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;

import java.util.List;

public interface IndexService {

    boolean create(Index index);

    boolean drop(Index index);

    boolean addProductsToIndex(Index index, List<IndexItem> items);

}
