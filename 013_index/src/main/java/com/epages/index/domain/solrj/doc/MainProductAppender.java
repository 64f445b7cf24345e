/*
 * Uses the "single" value appender to record the product's own GUID in the main-product GUID field
 * and its visibility flag in the visible field.
 */
package com.epages.index.domain.solrj.doc;

import static com.epages.index.entities.solrj.doc.SolrFieldNames.IS_VISIBLE;
import static com.epages.index.entities.solrj.doc.SolrFieldNames.MAINPRODUCT_GUID;

import com.epages.product.IProduct;
import com.google.inject.name.Named;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

public class MainProductAppender implements DocumentAppender {
    private final DocumentValueAppender documentValueAppender;

    @Inject
    public MainProductAppender(@Named("single") DocumentValueAppender documentValueAppender) {
        this.documentValueAppender = documentValueAppender;
    }

    /**
     * Because this appender is bound only in the "mainProductOnly" set, the product it receives
     * supplies the value stored as the main-product GUID.
     */
    @Override
    public void append(final SolrInputDocument baseDoc, final IProduct product) {
        documentValueAppender.append(MAINPRODUCT_GUID.get(), product.getGuid(), baseDoc);
        documentValueAppender.append(IS_VISIBLE.get(), product.isVisible(), baseDoc);
    }
}
