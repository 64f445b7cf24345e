package com.epages.index.task;

import com.epages.index.IndexService;

/**
 * Deletes an index fully.
 * 
 */
final class DeleteIndexTask extends AbstractIndexEPJTask {
    
    /**
     * @param indexService the index service which deletes the index
     */
    public DeleteIndexTask(final IndexService indexService) {
        setIndexService(indexService);
    }

    /**
     * @see com.epages.task.api.Task#call()
     */
    @Override
    public Void call() throws Exception {
        // Uses only the index; any items set on this task are ignored.
        indexService.delete(index);
        return null;
    }
    
    @Override
    public String getDescription() {
        return String.format("task to drop index of shop %s_%s", index.getDatasourceName(), index.getResourceGUID());
    }
    
}
