/*
 * Creates CreateShopIndicesTask instances. The constructor registers this provider in the
 * EpjTaskProviderMapper under two names, and each get builds a new task with the shared index
 * service and a freshly provided Synchronizer. The caller sets index and items afterwards.
 */
package com.epages.index.task;

import com.epages.index.IndexService;
import com.epages.index.Synchronizer;
import com.epages.task.internal.EpjTaskProviderMapper;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * {@link Provider} for an optimized injection of a Asynchronous Task
 * Resource which creates all indexes of a Datasource.
 * 
 */
final class CreateShopIndicesTaskProvider implements Provider<CreateShopIndicesTask> {
    private final IndexService indexService;
    private final Provider<Synchronizer> syncProvider;

    @Inject
    public CreateShopIndicesTaskProvider(final IndexService indexService, final Provider<Synchronizer> syncProvider, final EpjTaskProviderMapper providerMapper) {
        this.indexService = indexService;
        this.syncProvider = syncProvider;
        // Both the short name and the real class name map to this provider, so either string finds
        // it.
        providerMapper.put("com.epages.index.CreateShopIndicesTask", this);
        providerMapper.put(CreateShopIndicesTask.class.getName(), this);
    }

    /**
     * @see Provider#get()
     */
    @Override
    public CreateShopIndicesTask get() {
        final CreateShopIndicesTask epjTask = new CreateShopIndicesTask();
        // Each task gets its own Synchronizer from the provider.
        epjTask.setSynchronizer(syncProvider.get());
        epjTask.setIndexService(indexService);
        return epjTask;
    }
}
