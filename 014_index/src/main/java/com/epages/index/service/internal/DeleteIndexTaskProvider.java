/*
 * Creates a new DeleteIndexTask for each get() call and gives it the injected index service. The
 * caller sets the index on the task before it is submitted.
 */
package com.epages.index.service.internal;

import com.epages.index.service.IndexService;
import com.epages.index.service.internal.task.DeleteIndexTask;

import javax.inject.Inject;
import javax.inject.Provider;

public class DeleteIndexTaskProvider implements Provider<DeleteIndexTask> {

	private final IndexService service;

	@Inject
	public DeleteIndexTaskProvider(IndexService service) {
		this.service = service;
	}

	@Override
	public DeleteIndexTask get() {
		return new DeleteIndexTask(service);
	}
}
