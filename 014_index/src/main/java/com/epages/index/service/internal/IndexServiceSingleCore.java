/*
 * Resolves each index to a core through the core lookup and works inside that shared core. Create
 * and item adds go through the product-add service without creating a core, and drop removes only
 * the documents that match the index's resource GUID.
 */
package com.epages.index.service.internal;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.service.IndexService;
import com.epages.index.service.ProductAddService;
import com.epages.solrclient.CoreIdentifier;
import com.epages.solrclient.CoreLookup;
import com.epages.solrclient.SolrClient;
import com.google.inject.Inject;

import java.util.List;

/**
 * IndexService implementation where indexes share a core; dropping an index deletes its documents by shop GUID.
 * 
 */

public final class IndexServiceSingleCore implements IndexService {

	private final ProductAddService productAddService;
	private final SolrClient solrjClient;
	private final CoreLookup coreLookup;

	@Inject
	public IndexServiceSingleCore(ProductAddService productAddService, SolrClient solrjClient, CoreLookup coreLookup) {
		this.productAddService = productAddService;
		this.solrjClient = solrjClient;
		this.coreLookup = coreLookup;
	}

	@Override
	public boolean create(Index index) {
		// Unlike the multi-core service, there is no existence check and no core creation here.
		CoreIdentifier core = coreLookup.get(index);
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
		// An index with resource GUID abc yields the query ShopGUID:abc, which deletes only that
		// shop's documents in the shared core.
		return solrjClient.deleteByQuery(core, "ShopGUID:" + index.getResourceGUID());
	}

}
