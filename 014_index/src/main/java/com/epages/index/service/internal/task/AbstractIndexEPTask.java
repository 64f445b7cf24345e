/*
 * Shared state for index tasks: the Index is set after construction, and checkIndex must pass
 * before it is read. isInSynchro builds a Synchronizer from the index's datasource name and checks
 * the index's replication token.
 */
package com.epages.index.service.internal.task;

import com.epages.commons.Synchronizer;
import com.epages.dao.DAOFactory;
import com.epages.index.entities.Index;
import com.epages.task.api.EPTask;

public abstract class AbstractIndexEPTask implements EPTask{

	protected Index index;
	private final DAOFactory<Synchronizer> syncFactory;

	public AbstractIndexEPTask(final DAOFactory<Synchronizer> syncFactory) {
		this.syncFactory = syncFactory;
	}

	public void setIndex(final Index index) {
		this.index = index;
	}

	protected void checkIndex() {
		if (this.index == null) {
			throw new IllegalStateException("index cannot be null");
		}
	}

	public boolean isInSynchro() {
		checkIndex();
		// An interrupted thread gets an IllegalStateException instead of a sync check.
		if (Thread.currentThread().isInterrupted()) {
			throw new IllegalStateException("fixme");
		}
		return this.syncFactory.create(this.index.getDatasourceName())
				.isInSynchro(this.index.getReplicationToken());
	}
}
