/*
 * Creates AddProductsToIndexTask instances for the task framework. The constructor registers this
 * provider in the EpjTaskProviderMapper, and each get returns a new task wired with the shared
 * index service and a Synchronizer. Index and items stay unset; IndexTaskServiceImpl sets them
 * before submitting.
 */
package com.epages.index.task;

import com.epages.index.IndexService;
import com.epages.index.Synchronizer;
import com.epages.task.internal.EpjTaskProviderMapper;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * {@link Provider} for an optimized injection of an
 * current available Asynchronous Task Resource.
 * 
 */
final class AddProductsToIndexTaskProvider implements Provider<AddProductsToIndexTask> {
    private final IndexService indexService;
    private final Provider<Synchronizer> syncProvider;

    @Inject
    public AddProductsToIndexTaskProvider(final Provider<Synchronizer> syncProvider, final IndexService indexService, final EpjTaskProviderMapper providerMapper) {
        this.syncProvider = syncProvider;
        this.indexService = indexService;
        // Two keys are registered, so a lookup by either this name or the task's real class name
        // resolves to this provider.
        providerMapper.put("com.epages.index.AddProductsToIndexTask", this);
        providerMapper.put(AddProductsToIndexTask.class.getName(), this);
    }

    /**
     * @see Provider#get()
     */
    @Override
    public AddProductsToIndexTask get() {
        final AddProductsToIndexTask task = new AddProductsToIndexTask();
        task.setIndexService(indexService);
        // A Synchronizer is fetched from the provider for every task rather than once in the
        // constructor.
        task.setSynchronizer(syncProvider.get());
        return task;
    }
}
