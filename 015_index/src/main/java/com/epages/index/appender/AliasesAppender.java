/*
 * Adds a product's alias and GUID value to the multi-valued alias and all-GUIDs fields, so each
 * variation handled by the allVariations set adds its own entries.
 */
package com.epages.index.appender;

import com.epages.index.entities.SolrFieldNames;
import com.epages.metadata.product.IProduct;
import com.google.inject.name.Named;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

final class AliasesAppender implements DocumentAppender {

    private final DocumentValueAppender appender;

    @Inject
    public AliasesAppender(@Named("multi") final DocumentValueAppender appender) {
        this.appender = appender;
    }

    public void append(SolrInputDocument doc, IProduct product) {
        appender.append(SolrFieldNames.ALIASES.get(), product.getAlias(), doc);
        // MainProductAppender also writes this field, and the multi-valued appender skips a GUID
        // value that is already present.
        appender.append(SolrFieldNames.ALL_GUIDS.get(), product.getGuid().getValue(), doc);
    }
}
