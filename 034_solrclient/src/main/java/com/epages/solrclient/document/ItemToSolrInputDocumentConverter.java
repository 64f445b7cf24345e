/*
 * Turns one item of type T into a Solr input document for indexing.
 */
package com.epages.solrclient.document;

import org.apache.solr.common.SolrInputDocument;

public interface ItemToSolrInputDocumentConverter<T> {
	SolrInputDocument createDocument(T item);
}
