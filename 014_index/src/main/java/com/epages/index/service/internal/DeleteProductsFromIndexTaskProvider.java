/*
 * Produces a new DeleteProductsFromIndexTask per get() call. Every task shares the one injected
 * DeleteProductsFromIndex that does the Solr deletion, and the caller sets the index and items
 * afterwards.
 */
package com.epages.index.service.internal;

import com.epages.index.service.internal.task.DeleteProductsFromIndexTask;

import javax.inject.Inject;
import javax.inject.Provider;

public class DeleteProductsFromIndexTaskProvider implements Provider<DeleteProductsFromIndexTask> {

	private final DeleteProductsFromIndex deleter;

	@Inject
	public DeleteProductsFromIndexTaskProvider(DeleteProductsFromIndex deleter) {
		this.deleter = deleter;
	}

	@Override
	public DeleteProductsFromIndexTask get() {
		return new DeleteProductsFromIndexTask(deleter);
	}
}
