package com.epages.index;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;

import java.util.List;

/**
 * indexes product(s) within an index/datasource in {@link IndexService#create(Index)}
 */
public interface IndexService {

    /**
     * creates an index in the search system
     * @param index contains datasource, shop, language
     * @return true if the creation was successful
     */
    boolean create(Index index);

    /**
     * deletes an index from the search system
     * @param index contains datasource, shop, language
     * @return true if the deletion was successful
     */
    boolean delete(Index index);

    /**
     * add multiple products to the search system
     * @param index contains datasource, shop, language
     * @param items products to be added
     * @return true if the addition was successful
     */
    boolean addProducts(Index index, List<IndexItem> items);
}
