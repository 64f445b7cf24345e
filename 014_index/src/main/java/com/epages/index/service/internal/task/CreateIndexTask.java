/*
 * Task that rebuilds an index through IndexService, which is injected together with the
 * Synchronizer factory passed up to the base class.
 */
package com.epages.index.service.internal.task;

import com.epages.commons.Synchronizer;
import com.epages.dao.DAOFactory;
import com.epages.index.service.IndexService;

import javax.inject.Inject;

/**
 * EPTask to create an index
 * defines a {@link IndexService} and uses its method create(Index)
 */
public class CreateIndexTask extends AbstractIndexEPTask {

	private final IndexService service;

	@Inject
	public CreateIndexTask(final IndexService service, final DAOFactory<Synchronizer> syncFactory) {
		super(syncFactory);
		this.service = service;
	}

	@Override
	public Void call() throws Exception {
		checkIndex();
		// Drop runs before create on every run, so an existing index for this shop is dropped
		// before it is created again.
		this.service.drop(this.index);
		this.service.create(this.index);
		return null;
	}

	@Override
	public String getDescription() {
		checkIndex();
		return String.format("task to index shop %s_%s", this.index.getDatasourceName(), this.index.getResourceGUID());
	}
}
