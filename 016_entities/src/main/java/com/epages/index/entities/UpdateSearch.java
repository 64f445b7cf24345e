/*
 * Carries a search update request as a JAXB updateSearch element with an optional indexItems child
 * and an optional replicationToken element. Constructors fill either field or both. toString
 * renders the object through MarshallerHelper into a fresh StringWriter, so its text is whatever
 * that helper writes.
 */
package com.epages.index.entities;

import com.epages.ws.rs.MarshallerHelper;

import java.io.StringWriter;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "updateSearch")
public class UpdateSearch {

	private IndexItems indexItems;
	private String replicationToken;

	@Override
	public String toString() {
		return MarshallerHelper.marshall(this, new StringWriter()).toString();
	}

	public UpdateSearch() {
	}

	public UpdateSearch(String replicationToken) {
		this();
		this.replicationToken = replicationToken;
	}

	public UpdateSearch(IndexItems indexItems) {
		this();
		this.indexItems = indexItems;
	}

	/**
	 * Chains through the items constructor, which calls the no-argument one, then sets the token.
	 */
	public UpdateSearch(IndexItems indexItems, String replicationToken) {
		this(indexItems);
		this.replicationToken = replicationToken;
	}

	@XmlElement(name = "indexItems")
	public IndexItems getIndexItems() {
		return indexItems;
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
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((indexItems == null) ? 0 : indexItems.hashCode());
		result = prime * result + ((replicationToken == null) ? 0 : replicationToken.hashCode());
		return result;
	}

	/**
	 * Two requests are equal only when both items and token match, with null matching null;
	 * hashCode combines the same two fields, so equal objects hash alike.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		UpdateSearch other = (UpdateSearch) obj;
		if (indexItems == null) {
			if (other.indexItems != null) return false;
		} else if (!indexItems.equals(other.indexItems)) return false;
		if (replicationToken == null) {
			if (other.replicationToken != null) return false;
		} else if (!replicationToken.equals(other.replicationToken)) return false;
		return true;
	}
}
