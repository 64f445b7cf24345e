/*
 * Writes each localized product name to the NAME field for its language through the single-valued
 * appender, so only the first name per language is kept.
 */
package com.epages.index.appender;

import com.epages.index.entities.SolrFieldNames;
import com.epages.metadata.product.IProduct;
import com.epages.metadata.product.attribute.entry.LocalizedStringAttribute;

import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.solr.common.SolrInputDocument;

/* package */final class NamesAppender implements DocumentAppender {

    private final DocumentValueAppender appender;

    @Inject
    public NamesAppender(@Named("single") final DocumentValueAppender appender) {
        this.appender = appender;
    }

    /**
     * Registered in defaultProductOnly, so the names come from the default product, not from each
     * variation.
     */
    public void append(SolrInputDocument doc, IProduct product) {

        Collection<LocalizedStringAttribute> attributes = product.getAllNames();
        for (LocalizedStringAttribute attribute : attributes) {
            appender
                .append(SolrFieldNames.NAME.getWithPrefix(attribute.getKey().getLang()), attribute.getValue(), doc);
        }
    }
}
