package com.epages.index.task;

import com.epages.index.DeleteProductsFromIndex;
import com.epages.task.internal.EpjTaskProviderMapper;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * {@link Provider} for an optimized injection of a Asynchronous Task Resource to delete products from index.
 * 
 */
final class DeleteProductsFromIndexTaskProvider implements Provider<DeleteProductsFromIndexTask> {
    
    private final DeleteProductsFromIndex deleter;

    /**
     * @param deleter the abstraction, for deleting documents from the index.
     */
    @Inject
    public DeleteProductsFromIndexTaskProvider(final DeleteProductsFromIndex deleter) {
        this.deleter = deleter;
    }
    
    @Inject
    public void register(EpjTaskProviderMapper providerMapper) {
        // Both names map to this provider; the mapper has to be injected before any of these tasks
        // can be looked up.
        providerMapper.put("com.epages.index.DeleteProductsFromIndexTask", this);
        providerMapper.put(DeleteProductsFromIndexTask.class.getName(), this);
    }

    /**
     * @see Provider#get()
     */
    @Override
    public DeleteProductsFromIndexTask get() {
        final DeleteProductsFromIndexTask task = new DeleteProductsFromIndexTask();
        task.setDeleter(deleter);
        return task;
    }

}
