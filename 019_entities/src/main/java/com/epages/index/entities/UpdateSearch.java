/*
 * Carries a batch of index items and an optional replication token, bound to an updateSearch XML
 * document.
 */
package com.epages.index.entities;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "updateSearch")
public class UpdateSearch {

	private IndexItems indexItems;
	private String replicationToken;

	public UpdateSearch() {
	}

	public UpdateSearch(IndexItems indexItems) {
		this.indexItems = indexItems;
	}

	public UpdateSearch(IndexItems indexItems, String replicationToken) {
		this(indexItems);
		// Unlike Index, the token is stored as given, so it may stay null.
		this.replicationToken = replicationToken;
	}

	@XmlElement(name = "indexItems")
	public IndexItems getIndexItems() {
		// Returns a fresh empty IndexItems when none is set but does not store it, so items added
		// to that result are not kept unless it is passed to setIndexItems.
		return this.indexItems != null ? this.indexItems : new IndexItems();
	}

	public void setIndexItems(IndexItems indexItems) {
		this.indexItems = indexItems;
	}

	public void setReplicationToken(String replicationToken) {
		this.replicationToken = replicationToken;
	}

	@XmlElement(name = "replicationToken")
	public String getReplicationToken() {
		return replicationToken;
	}

	@Override
	public String toString() {
		return String.format("UpdateSearch [replicationToken=%s, indexItems=%s]", replicationToken, indexItems);
	}
}
