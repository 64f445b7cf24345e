/*
 * Runs one add-products request as a task: call passes the inherited index and items to the index
 * service, and an IndexingWarningException is logged as two warnings instead of failing the task.
 */
package com.epages.index.task;

import com.epages.index.IndexingWarningException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link EPJTask} to add products of one shop to the index.
 * 
 */
final class AddProductsToIndexTask extends AbstractEPJSynchroTask { 
   
    private static final Logger log = LoggerFactory.getLogger(AddProductsToIndexTask.class);

    /**
     * @see com.epages.task.api.Task#call()
     */
    @Override
    public Void call() throws Exception {
        try {
            indexService.addProducts(index, items);
        } catch (IndexingWarningException e) {
            log.warn(e.getMessage());
            log.warn(e.getCause().getMessage());
        }
        return null;
    }
    
    @Override
    public String getDescription() {
        return String.format("task to add %s products to index %s_%s", items.size(), index.getDatasourceName(), index.getResourceGUID());
    }

}
