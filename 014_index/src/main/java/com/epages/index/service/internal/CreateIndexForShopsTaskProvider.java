/*
 * Builds a fresh CreateIndexForShopsTask on each request and hands it the injected index service
 * and synchronizer factory through setters, so Guice callers receive a task that is ready to run.
 */
package com.epages.index.service.internal;

import com.epages.commons.Synchronizer;
import com.epages.dao.DAOFactory;
import com.epages.index.service.IndexService;
import com.epages.index.service.internal.task.CreateIndexForShopsTask;
import com.google.inject.Provider;

import javax.inject.Inject;

public class CreateIndexForShopsTaskProvider implements Provider<CreateIndexForShopsTask>
{
	private final IndexService indexService;
	private final DAOFactory<Synchronizer> syncFactory;

	/**
	 * Guice supplies both dependencies once, and the same instances are passed to every task this
	 * provider creates.
	 */
	@Inject
	public CreateIndexForShopsTaskProvider(IndexService indexService, DAOFactory<Synchronizer> syncFactory)
	{
		this.indexService = indexService;
		this.syncFactory = syncFactory;
	}

	@Override
	public CreateIndexForShopsTask get()
	{
		// A new task is made on every get() call, so tasks share only the two injected objects.
		CreateIndexForShopsTask epjTask = new CreateIndexForShopsTask();
		epjTask.setSyncFactory(syncFactory);
		epjTask.setIndexService(indexService);
		return epjTask;
	}
	
}
