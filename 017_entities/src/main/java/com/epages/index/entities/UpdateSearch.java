/*
 * Pairs an IndexItems batch with a replication token as the JAXB root updateSearch, each written
 * as its own child element. The constructors chain so that either or both values can be set, with
 * unset ones staying null. equals and hashCode both work on the XML text produced by toString
 * through MarshallerHelper, so two instances count as equal exactly when they marshal to the same
 * text.
 */
package com.epages.index.entities;

import com.epages.ws.rs.MarshallerHelper;

import java.io.StringWriter;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "updateSearch")
public class UpdateSearch{

	private IndexItems indexItems;

	private String replicationToken;

	@Override
	public String toString() {
		return MarshallerHelper.marshall(this, new StringWriter()).toString();
	}

	public UpdateSearch() {
		super();
	}

	public UpdateSearch(String replicationToken) {
		this();
		this.replicationToken = replicationToken;
	}

	public UpdateSearch(IndexItems indexItems) {
		this();
		this.indexItems = indexItems;
	}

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

	@XmlElement (name = "replicationToken")
	public String getReplicationToken() {
		return replicationToken;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UpdateSearch other = (UpdateSearch) obj;
		// Marshals both objects on every call, so the cost of a comparison grows with the number
		// of items.
		return toString().equals(other.toString());
	}

	@Override
	public int hashCode() {
		// Hashing the same string that equals compares keeps equal objects at equal hash codes.
		return toString().hashCode();
	}
}
