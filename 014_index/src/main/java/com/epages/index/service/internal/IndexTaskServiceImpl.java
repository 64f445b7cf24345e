/*
 * Turns index requests into tasks. Each public method takes a fresh task from its provider, sets
 * the index and, where needed, the item list on it, and hands it to the task service with the
 * request's URI info. The returned Task is whatever the task service reports for the submission;
 * the indexing work itself runs inside the task, not in these methods. The providers return new
 * instances, which matters because each call changes the task it gets before submitting it.
 */
package com.epages.index.service.internal;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.service.IndexTaskService;
import com.epages.index.service.internal.task.AddProductsToIndexTask;
import com.epages.index.service.internal.task.CreateIndexTask;
import com.epages.index.service.internal.task.DeleteIndexTask;
import com.epages.index.service.internal.task.DeleteProductsFromIndexTask;
import com.epages.task.api.EPTask;
import com.epages.task.api.Task;
import com.epages.task.api.TaskService;

import java.util.List;

import javax.inject.Inject;
import javax.ws.rs.core.UriInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IndexTaskServiceImpl implements IndexTaskService {

	private static final Logger log = LoggerFactory.getLogger(IndexTaskServiceImpl.class);

	private final TaskService taskService;
	private final CreateIndexTaskProvider createIndexTaskProvider;
	private final AddProductsToIndexTaskProvider addProductsToIndexTaskProvider;
	private final DeleteProductsFromIndexTaskProvider deleteProductsFromIndexTaskProvider;
	private final DeleteIndexTaskProvider deleteIndexTaskProvider;

	@Inject
	public IndexTaskServiceImpl(TaskService taskService,
			CreateIndexTaskProvider createIndexTaskProvider,
			AddProductsToIndexTaskProvider addProductsToIndexTaskProvider,
			DeleteProductsFromIndexTaskProvider deleteProductsFromIndexTaskProvider,
			DeleteIndexTaskProvider deleteIndexTaskProvider) {
		this.taskService = taskService;
		this.createIndexTaskProvider = createIndexTaskProvider;
		this.addProductsToIndexTaskProvider = addProductsToIndexTaskProvider;
		this.deleteProductsFromIndexTaskProvider = deleteProductsFromIndexTaskProvider;
		this.deleteIndexTaskProvider = deleteIndexTaskProvider;
	}

	/**
	 * Logs the task's description before submission and passes uriInfo to the task service
	 * unchanged.
	 */
	private Task submit(EPTask task, UriInfo uriInfo) {
		log.info("Submitting {}", task.getDescription());
		return taskService.submit(task, uriInfo);
	}

	@Override
	public Task create(Index index, UriInfo uriInfo) {
		// The index is set before submit so the task already carries it when the task service
		// receives it.
		CreateIndexTask task = createIndexTaskProvider.get();
		task.setIndex(index);
		return submit(task, uriInfo);
	}

	@Override
	public Task addTo(Index index, List<IndexItem> items, UriInfo uriInfo) {
		AddProductsToIndexTask task = addProductsToIndexTaskProvider.get();
		task.setIndex(index);
		task.setItems(items);
		return submit(task, uriInfo);
	}

	@Override
	public Task deleteFrom(Index index, List<IndexItem> items, UriInfo uriInfo) {
		// The provider gives every task the one shared DeleteProductsFromIndex, so item removal
		// runs through that Solr deleter.
		DeleteProductsFromIndexTask task = deleteProductsFromIndexTaskProvider.get();
		task.setIndex(index);
		task.setItems(items);
		return submit(task, uriInfo);
	}

	@Override
	public Task drop(Index index, UriInfo uriInfo) {
		DeleteIndexTask task = deleteIndexTaskProvider.get();
		task.setIndex(index);
		return submit(task, uriInfo);
	}
}
