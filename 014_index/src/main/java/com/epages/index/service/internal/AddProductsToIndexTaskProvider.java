/*
 * Supplies a new AddProductsToIndexTask on each get() call and hands it the injected index service
 * and synchronizer factory. IndexTaskServiceImpl then sets the index and items on that instance
 * before submitting it.
 */
package com.epages.index.service.internal;

import com.epages.commons.Synchronizer;
import com.epages.dao.DAOFactory;
import com.epages.index.service.IndexService;
import com.epages.index.service.internal.task.AddProductsToIndexTask;

import javax.inject.Inject;
import javax.inject.Provider;

public class AddProductsToIndexTaskProvider implements Provider<AddProductsToIndexTask> {

	private final IndexService indexShopService;
	private final DAOFactory<Synchronizer> syncFactory;

	@Inject
	public AddProductsToIndexTaskProvider(IndexService indexShopService, DAOFactory<Synchronizer> syncFactory) {
		this.syncFactory = syncFactory;
		this.indexShopService = indexShopService;
	}

	/**
	 * A new instance per call keeps the index and items set for one request off another request's
	 * task.
	 */
	@Override
	public AddProductsToIndexTask get() {
		return new AddProductsToIndexTask(indexShopService, syncFactory);
	}
}
