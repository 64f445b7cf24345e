/*
 * JAXB root element "updateSearch" that carries index items and a replication token. The
 * no-argument constructor and the setters let JAXB build it when unmarshalling.
 */
package com.epages.index;

import com.epages.index.entities.IndexItems;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "updateSearch")
public final class UpdateSearch {

    private IndexItems indexItems;
    private String replicationToken;

    public UpdateSearch() {

    }

    public UpdateSearch(IndexItems indexItems) {
        this.indexItems = indexItems;
    }

    public UpdateSearch(IndexItems indexItems, String replicationToken) {
        this(indexItems);
        this.replicationToken = replicationToken;
    }

    @XmlElement(name = "indexItems")
    public IndexItems getIndexItems() {
        // When no items are set, the getter returns a new empty IndexItems without storing it.
        // Each such call therefore returns a different instance, and changes made to it are lost.
        return indexItems != null ? indexItems : new IndexItems();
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
        // The raw field is printed here, so missing items show as "null" even though the getter
        // never returns null.
        return String.format("UpdateSearch [replicationToken=%s, indexItems=%s]", replicationToken, indexItems);
    }
}
