/*
 * Runs once per conversion on the top-level product. It records the product's GUID as the
 * main-product GUID, its visibility flag, and its GUID value in the shared multi-valued ALL_GUIDS
 * field, which variation GUIDs from AliasesAppender join later.
 */
package com.epages.index.appender;

import com.epages.index.entities.SolrFieldNames;
import com.epages.metadata.product.IProduct;
import com.google.inject.name.Named;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

final class MainProductAppender implements DocumentAppender {

    private final DocumentValueAppender documentValueAppender;
    private final DocumentValueAppender multiValueAppender;

    @Inject
    public MainProductAppender(@Named("single") final DocumentValueAppender documentValueAppender,
        @Named("multi") final DocumentValueAppender multiValueAppender) {
        this.documentValueAppender = documentValueAppender;
        this.multiValueAppender = multiValueAppender;
    }

    public void append(SolrInputDocument doc, IProduct product) {
        // This value goes through the single-valued appender, so the first write wins over any
        // later write for this key.
        documentValueAppender.append(SolrFieldNames.MAINPRODUCT_GUID.get(), product.getGuid(), doc);

        documentValueAppender.append(SolrFieldNames.IS_VISIBLE.get(), product.isVisible(), doc);

        multiValueAppender.append(SolrFieldNames.ALL_GUIDS.get(), product.getGuid().getValue(), doc);
    }
}
