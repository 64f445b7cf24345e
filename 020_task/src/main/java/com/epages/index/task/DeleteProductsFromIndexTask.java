package com.epages.index.task;

import com.epages.index.DeleteProductsFromIndex;
import com.epages.index.entities.IndexItem;

import java.util.List;

/**
 * Deletes products from an existing {@link Index}.
 * 
 */
final class DeleteProductsFromIndexTask extends AbstractIndexEPJTask {
    
    private DeleteProductsFromIndex deleter;
    
    /**
     * @param deleter the abstraction which does the work
     */
    public void setDeleter(final DeleteProductsFromIndex deleter) {
        this.deleter = deleter;
    }

    /**
     * @see com.epages.task.api.Task#call()
     */
    @Override
    public Void call() {
        // Unlike the add task this does not catch indexing warnings, so every exception from the
        // deleter propagates.
        deleter.delete(index, items);
        return null;
    }
    
    @Override
    public String getDescription() {
        return String.format("task to remove %s Docs from Index %s_%s", items.size(), index.getDatasourceName(), index.getResourceGUID());
    }

    /**
     * @param items the products which will be removed from the index.
     */
    @Override
    public void setItems(final List<IndexItem> items) {
        this.items = items;
    }
}
