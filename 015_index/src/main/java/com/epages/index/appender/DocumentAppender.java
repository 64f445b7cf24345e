/*
 * Contract for one step that copies product data into a Solr input document.
 */
package com.epages.index.appender;

import com.epages.metadata.product.IProduct;

import org.apache.solr.common.SolrInputDocument;

public interface DocumentAppender {

    void append(SolrInputDocument doc, IProduct product);
}
