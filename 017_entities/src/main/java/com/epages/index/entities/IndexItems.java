/*
 * Wraps a list of IndexItem objects as the JAXB root indexItems, written as an items wrapper
 * element holding one item element per entry.
 */
package com.epages.index.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlRootElement(name = "indexItems")
@XmlSeeAlso( {IndexItem.class} )
public class IndexItems {

	private List<IndexItem> indexItems = new ArrayList<IndexItem>();
	
	
	public IndexItems() {
		super();
	}

	public void add(IndexItem indexItem) {
		indexItems.add(indexItem);
	}


	@XmlElementWrapper(name="items")
	@XmlElement(name="item")
	public List<IndexItem> getItems() {
		// Returns the live list, so changes made by callers show up in this object and in its XML.
		return indexItems;
	}
	
	
	// Replaces the list wholesale; passing null makes later add and toString calls throw
	// NullPointerException.
	public void setItems(List<IndexItem> indexItems) {
		this.indexItems = indexItems;
	}


	@Override
	public String toString() {
		return "IndexItems[indexItems=" + indexItems.toString() + "]";
	}

}
