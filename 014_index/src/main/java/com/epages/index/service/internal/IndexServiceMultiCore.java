/*
 * Each operation first resolves the index to a core identifier through the core lookup and then
 * works on that core. Product loading goes to the product-add service, while the core service
 * handles existence checks, creation and removal.
 */
package com.epages.index.service.internal;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.service.IndexService;
import com.epages.index.service.ProductAddService;
import com.epages.solrclient.CoreIdentifier;
import com.epages.solrclient.CoreLookup;
import com.epages.solrclient.CoreService;
import com.google.inject.Inject;

import java.util.List;

/**
 * IndexService implementation that keeps each index in its own core, creating and dropping the core as needed.
 * 
 */

public final class IndexServiceMultiCore implements IndexService {

	private final ProductAddService productAddService;
	private final CoreLookup coreLookup;
	private final CoreService coreService;

	@Inject
	public IndexServiceMultiCore(ProductAddService productAddService, CoreLookup coreLookup, CoreService coreService) {
		this.productAddService = productAddService;
		this.coreLookup = coreLookup;
		this.coreService = coreService;
	}

	@Override
	public boolean create(Index index) {
		CoreIdentifier core = coreLookup.get(index);
		// Checking first makes create repeatable: an existing core is reused and simply filled
		// again.
		if (!coreService.exist(core)) {
			coreService.create(core);
		}
		return productAddService.addProductsToIndex(core, index);
	}

	@Override
	public boolean addProductsToIndex(Index index, List<IndexItem> items) {
		CoreIdentifier core = coreLookup.get(index);
		return productAddService.addProductsToIndex(core, index, items);
	}

	@Override
	public boolean drop(Index index) {
		CoreIdentifier core = coreLookup.get(index);

		// A missing core counts as already dropped, so dropping twice returns true instead of
		// failing.
		if (coreService.exist(core)) {
			return coreService.drop(core);
		} else {
			return true;
		}
	}

}
