package com.epages.index.task;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.task.api.Task;

import java.util.List;

/**
 * Asynchronous access to the operations of an index.
 * 
 */
interface IndexTaskService {
    
    /**
     * Creates an index with the given {@link IndexItem}s.
     * @param index details to the index
     * @param items the products, which will be indexed.
     * @return the task
     */
    Task createIndexForShops(Index index, List<IndexItem> items);

    /**
     * Adds more products to index.
     * @param index details to the index to update
     * @param items the products, which will be indexed.
     * @return the task
     */
    Task addTo(Index index, List<IndexItem> items);

    /**
     * Deletes products from index.
     * @param index details to the index to update
     * @param items the products, which will be removed.
     * @return the task
     */
    Task deleteFrom(Index index, List<IndexItem> items);

    /**
     * Drops the complete index.
     * @param index the index to drop
     * @return the task
     */
    Task drop(Index index);

    
}
