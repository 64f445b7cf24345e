package com.epages.solrclient;

import org.apache.solr.common.SolrInputDocument;

/**
* source item to target {@link SolrInputDocument} marshaler
* 
* Implement this interface per source item type
* 
*/
public interface ItemToSolrInputDocumentConverter<T> {
    
    /**
     * Must return one Solr document for each item.
     */
    SolrInputDocument createDocument(T item);

}
