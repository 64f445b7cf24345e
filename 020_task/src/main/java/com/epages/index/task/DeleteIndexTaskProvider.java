package com.epages.index.task;

import com.epages.index.IndexService;
import com.epages.task.internal.EpjTaskProviderMapper;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * The provider for the {@link DeleteIndexTask}.
 * 
 * 
 */
final class DeleteIndexTaskProvider implements Provider<DeleteIndexTask> {
    
    /**
     * The index service to pass to all provided {@link DeleteIndexTask}s.
     */
    private final IndexService indexService;

    /**
     * @param indexService {@link #indexService}
     */
    @Inject
    public DeleteIndexTaskProvider(IndexService indexService) {
        this.indexService = indexService;
    }
    
    @Inject
    public void register(EpjTaskProviderMapper providerMapper) {
        // Registration runs through method injection after construction, so it still needs the
        // eager singleton binding to happen at startup.
        providerMapper.put("com.epages.index.DeleteIndexTask", this);
        providerMapper.put(DeleteIndexTask.class.getName(), this);
    }

    /**
     * @return a new instance of {@link DeleteIndexTask} with directly passed {@link #indexService}
     */
    @Override
    public DeleteIndexTask get() {
        return new DeleteIndexTask(indexService);
    }

}
