package com.epages.index;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;

import java.util.List;

/**
 * 
 * Add selected {@link IProduct}s to an {@link Index}
 * 
 */
interface ProductAddService {

    /**
     * Adds only products whose resource ids are in items; ids not found are logged, not treated as
     * failure.
     */
    boolean addSelectedProducts(Index index, List<IndexItem> items);

    /**
     * add all products in datasource observing the {@link Index}
     * 
     * @param index
     * @return true when the adding was successful
     */
    boolean addAllProducts(Index index);
}
