/*
 * JAXB-bound item of an index request that carries one resource id. Equality and hash depend only
 * on that id, so two items with the same id, or two without one, count as equal.
 */
package com.epages.index.entities;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One item to index: the id of the resource (a product GUID).
 */
@XmlRootElement(name = "item")
public class IndexItem {

	private String resourceId;

	/**
	 * JAXB needs this no-argument constructor to create the item before setting resourceId from
	 * the XML.
	 */
	public IndexItem() {
		super();
	}

	public IndexItem(String resourceId) {
		this.resourceId = resourceId;
	}

	@XmlElement(name = "resourceId")
	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	@Override
	public int hashCode() {
		return (resourceId == null) ? 0 : resourceId.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		IndexItem other = (IndexItem) obj;
		return (resourceId == null) ? other.resourceId == null : resourceId.equals(other.resourceId);
	}

	@Override
	public String toString() {
		return "IndexItem[resourceId=" + resourceId + "]";
	}
}
