/*
 * Task that removes the given index items from the configured index through a
 * DeleteProductsFromIndex helper. It always reports itself in sync, and both call and
 * getDescription first check that the index and the items were set.
 */
package com.epages.index.service.internal.task;

import com.epages.index.entities.IndexItem;
import com.epages.index.service.internal.DeleteProductsFromIndex;

import java.util.List;

public class DeleteProductsFromIndexTask extends EPSynchroTask {

	private final DeleteProductsFromIndex deleter;
	private List<IndexItem> items;

	public DeleteProductsFromIndexTask(final DeleteProductsFromIndex deleter) {
		this.deleter = deleter;
	}

	@Override
	public Void call() throws Exception {
		check();
		this.deleter.delete(this.index, this.items);
		return null;
	}

	@Override
	public String getDescription() {
		check();
		return String.format("task to remove %s Docs from Index %s_%s", this.items.size(), this.index.getDatasourceName(), this.index.getResourceGUID());
	}

	/**
	 * The index is checked before the items, so a task with neither set reports the missing index.
	 */
	private void check() {
		checkIndex();
		if (this.items == null) {
			throw new IllegalStateException("items cannot be null");
		}
	}

	public void setItems(final List<IndexItem> items) {
		this.items = items;
	}

}
