/*
 * Wraps a list of IndexItem for XML binding as "indexItems"; the add methods append in order and
 * keep duplicates.
 */
package com.epages.index.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlRootElement(name = "indexItems")
@XmlSeeAlso(value = { IndexItem.class })
public class IndexItems {

    private List<IndexItem> indexItems = new ArrayList<>();

    public void add(IndexItem indexItem) {
        indexItems.add(indexItem);
    }

    public void addAll(Collection<? extends IndexItem> indexItems) {
        this.indexItems.addAll(indexItems);
    }

    public void addAll(IndexItem... indexItems) {
        // Wraps the array as a fixed-size list and appends its elements in order.
        addAll(Arrays.asList(indexItems));
    }

    public List<IndexItem> getItems() {
        // Returns the live list, so callers' changes alter this object; setItems likewise keeps
        // the caller's list itself.
        return indexItems;
    }

    public void setItems(List<IndexItem> items) {
        this.indexItems = items;
    }

    @Override
    public String toString() {
        return String.format("IndexItems [indexItems=%s]", indexItems);
    }
}
