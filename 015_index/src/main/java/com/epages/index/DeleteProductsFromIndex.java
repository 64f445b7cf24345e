package com.epages.index;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;

import java.util.List;

/**
 * Delete a list of IndexItems from the index
 */
public interface DeleteProductsFromIndex {

    /**
     * 
     * @param index index which is part of the solr document
     * @param items IndexItems to be deleted from the index
     * @return true if items have been successfully deleted
     */
    boolean delete(Index index, List<IndexItem> items);

}
