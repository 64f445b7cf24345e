/*
 * Holds a mutable list of index items that JAXB maps to an indexItems root element, with each
 * entry nested as an item element inside an items wrapper. Items are appended through add or
 * replaced all at once through setItems, and equality and hashing follow the list contents.
 */
package com.epages.index.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlRootElement(name = "indexItems")
@XmlSeeAlso(IndexItem.class)
public class IndexItems {
	/**
	 * Starts as an empty list so add can be called right away; setItems replaces this reference
	 * rather than copying into it.
	 */
	private List<IndexItem> indexItems = new ArrayList<IndexItem>();

	public void add(IndexItem indexItem) {
		indexItems.add(indexItem);
	}

	@XmlElementWrapper(name = "items")
	@XmlElement(name = "item")
	public List<IndexItem> getItems() {
		// Returns the held list itself, so changes made by callers show up in this object and in
		// its equality.
		return indexItems;
	}

	public void setItems(List<IndexItem> items) {
		this.indexItems = items;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((indexItems == null) ? 0 : indexItems.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		IndexItems other = (IndexItems) obj;
		if (indexItems == null) {
			if (other.indexItems != null) return false;
		} else if (!indexItems.equals(other.indexItems)) return false;
		return true;
	}

	@Override
	public String toString() {
		return String.format("IndexItems [indexItems=%s]",
						indexItems);
	}

}
