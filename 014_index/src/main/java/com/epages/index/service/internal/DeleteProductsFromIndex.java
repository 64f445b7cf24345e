/*
 * Removes items from the Solr core of an index. The index is resolved to a core through the core
 * lookup, the items are reduced to their resource ids, and the client deletes those ids in one
 * call.
 */
package com.epages.index.service.internal;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.solrclient.CoreIdentifier;
import com.epages.solrclient.CoreLookup;
import com.epages.solrclient.SolrClient;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.common.SolrException;

public class DeleteProductsFromIndex {

	private final SolrClient solrjClient;
	private final CoreLookup coreLookup;

	@Inject
	public DeleteProductsFromIndex(SolrClient solrjClient, CoreLookup coreLookup) {
		this.solrjClient = solrjClient;
		this.coreLookup = coreLookup;
	}

	public boolean delete(Index index, List<IndexItem> items) {

		try {
			CoreIdentifier core = this.coreLookup.get(index);
			return solrjClient.delete(core, getItemIds(items));
		} catch (SolrServerException e) {
			throw new SolrException(SolrException.ErrorCode.UNKNOWN, e.getRootCause()); //XXX: fine tune
		} catch (IOException e) {
			throw new SolrException(SolrException.ErrorCode.UNKNOWN, e); //XXX: fine tune
		}
	}

	/**
	 * Keeps the items' order and any duplicates; an empty list yields an empty id list.
	 */
	private List<String> getItemIds(List<IndexItem> items) {
		List<String> ids = new ArrayList<>(items.size());
		for (IndexItem item : items) {
			ids.add(item.getResourceId());
		}
		return ids;
	}

}
