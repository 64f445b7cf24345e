/*
 * Turns each index operation into a submitted task. It fetches a new task of the matching type
 * from the EpjTaskProviderMapper by class name, sets the index and, except for drop, the items,
 * then logs the task description and hands the task to TaskService. The lookups rely on the task
 * providers having registered those class names in the mapper.
 */
package com.epages.index.task;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.task.api.EPJTask;
import com.epages.task.api.Task;
import com.epages.task.api.TaskService;
import com.epages.task.internal.EpjTaskProviderMapper;

import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @see IndexTaskService
 * 
 */
final class IndexTaskServiceImpl implements IndexTaskService {

    private static final Logger log = LoggerFactory.getLogger(IndexTaskServiceImpl.class);

    private final TaskService taskService;

    private final EpjTaskProviderMapper providerMapper;

    @Inject
    public IndexTaskServiceImpl(final TaskService taskService, final EpjTaskProviderMapper providerMapper) {
        this.providerMapper = providerMapper;
        this.taskService = taskService;
    }

    /**
     * @see IndexTaskService#createIndexForShops(Index, java.util.List)
     */
    @Override
    public Task createIndexForShops(final Index index, final List<IndexItem> items) {
        // The cast holds because each of the four looked-up task types extends
        // AbstractIndexEPJTask. Index and items must be set before submit, since getDescription
        // reads both.
        AbstractIndexEPJTask task = (AbstractIndexEPJTask) providerMapper.getEPJTask(CreateShopIndicesTask.class.getName());
        task.setIndex(index);
        task.setItems(items);
        return submit(task);
    }

    /**
     * @see IndexTaskService#addTo(Index, java.util.List)
     */
    @Override
    public Task addTo(final Index index, final List<IndexItem> items) {
        AbstractIndexEPJTask task = (AbstractIndexEPJTask) providerMapper.getEPJTask(AddProductsToIndexTask.class.getName());
        task.setIndex(index);
        task.setItems(items);
        return submit(task);
    }

    /**
     * @see IndexTaskService#deleteFrom(Index, java.util.List)
     */
    @Override
    public Task deleteFrom(final Index index, final List<IndexItem> items) {
        AbstractIndexEPJTask task = (AbstractIndexEPJTask) providerMapper.getEPJTask(DeleteProductsFromIndexTask.class.getName());
        task.setIndex(index);
        task.setItems(items);
        return submit(task);
    }

    /**
     * @see IndexTaskService#drop(Index)
     */
    @Override
    public Task drop(final Index index) {
        // No items are set here, so items remain the empty list and the task's getData adds no
        // resourceIds entry.
        AbstractIndexEPJTask task = (AbstractIndexEPJTask) providerMapper.getEPJTask(DeleteIndexTask.class.getName());
        task.setIndex(index);
        return submit(task);
    }
    
    private Task submit(EPJTask task) {
        // getDescription runs before submission; for example, a create with 3 items on datasource
        // Store logs "Submitting task to index 3 shops from Store store".
        log.info("Submitting {}", task.getDescription());
        return taskService.submit(task);
    }

}
