/*
 * Task that hands a list of index items to IndexService.addProductsToIndex for the configured
 * index. Both the index and the items are set through setters before call, and sync status comes
 * from the inherited Synchronizer check.
 */
package com.epages.index.service.internal.task;

import com.epages.commons.Synchronizer;
import com.epages.dao.DAOFactory;
import com.epages.index.entities.IndexItem;
import com.epages.index.service.IndexService;

import java.util.List;

import javax.inject.Inject;

public class AddProductsToIndexTask extends AbstractIndexEPTask {

	private final IndexService indexShopService;
	private List<IndexItem> items;

	@Inject
	public AddProductsToIndexTask(final IndexService indexShopService, final DAOFactory<Synchronizer> syncFactory) {
		super(syncFactory);
		this.indexShopService = indexShopService;
	}

	@Override
	public Void call() throws Exception {
		checkIndex();
		this.indexShopService.addProductsToIndex(this.index, this.items);
		return null;
	}

	@Override
	public String getDescription() {
		checkIndex();
		// Example: 3 items for datasource Store with GUID G gives "task to add 3 products to index
		// Store_G".
		return String.format("task to add %s products to index %s_%s", this.items.size(), this.index.getDatasourceName(), this.index.getResourceGUID());
	}

	public void setItems(final List<IndexItem> items) {
		this.items = items;
	}

}
