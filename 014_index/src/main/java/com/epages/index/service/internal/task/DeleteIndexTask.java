/*
 * Task that drops the configured index through IndexService; as an EPSynchroTask it needs no
 * Synchronizer factory and always reports itself in sync.
 */
package com.epages.index.service.internal.task;

import com.epages.index.service.IndexService;

import javax.inject.Inject;

public class DeleteIndexTask extends EPSynchroTask {

	private final IndexService service;

	@Inject
	public DeleteIndexTask(final IndexService service) {
		this.service = service;
	}

	@Override
	public Void call() throws Exception {
		// Fails fast with IllegalStateException when setIndex was never called.
		checkIndex();
		this.service.drop(this.index);
		return null;
	}

	@Override
	public String getDescription() {
		checkIndex();
		return String.format("task to drop index of shop %s_%s", this.index.getDatasourceName(), this.index.getResourceGUID());
	}
}
