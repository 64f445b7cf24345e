/*
 * Hands out a new CreateIndexTask per get() call, built with the injected index service and
 * synchronizer factory. IndexTaskServiceImpl sets the index on it before submitting it.
 */
package com.epages.index.service.internal;

import com.epages.commons.Synchronizer;
import com.epages.dao.DAOFactory;
import com.epages.index.service.IndexService;
import com.epages.index.service.internal.task.CreateIndexTask;

import javax.inject.Inject;
import javax.inject.Provider;

public final class CreateIndexTaskProvider implements Provider<CreateIndexTask> {

	private final IndexService service;
	private final DAOFactory<Synchronizer> syncFactory;

	@Inject
	public CreateIndexTaskProvider(IndexService service, DAOFactory<Synchronizer> syncFactory) {
		this.service = service;
		this.syncFactory = syncFactory;
	}

	/**
	 * Building a fresh task each time keeps one request's index off another's task.
	 */
	@Override
	public CreateIndexTask get() {
		return new CreateIndexTask(service, syncFactory);
	}
}
