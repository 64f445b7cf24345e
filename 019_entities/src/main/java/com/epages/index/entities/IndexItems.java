/*
 * Wraps a list of index items for JAXB as an indexItems root, with the items nested inside an
 * items wrapper element, one item element each. Every add method appends to the same list that
 * getItems returns, so changes made through the returned list show up here.
 */
package com.epages.index.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlRootElement(name = "indexItems")
@XmlSeeAlso(IndexItem.class)
public class IndexItems {

	private List<IndexItem> indexItems = new ArrayList<IndexItem>();

	public void add(IndexItem indexItem) {
		indexItems.add(indexItem);
	}

	public void addAll(Collection<? extends IndexItem> indexItems) {
		this.indexItems.addAll(indexItems);
	}

	public void addAll(IndexItem... indexItems) {
		this.addAll(Arrays.asList(indexItems));
	}

	@XmlElementWrapper(name = "items")
	@XmlElement(name = "item")
	public List<IndexItem> getItems() {
		return indexItems;
	}

	/**
	 * Keeps the given list itself rather than a copy, so later adds write into the caller's list.
	 */
	public void setItems(List<IndexItem> items) {
		indexItems = items;
	}

	@Override
	public String toString() {
		return String.format("IndexItems [indexItems=%s]", indexItems);
	}
}
