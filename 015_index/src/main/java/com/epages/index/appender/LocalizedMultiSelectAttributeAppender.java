/*
 * Indexes multi-select custom attributes through the multi-valued appender. Each selected value
 * goes to the language-prefixed PREDEFVALUES field and, when it is marked as a search filter, also
 * to its own field name.
 */
package com.epages.index.appender;

import com.epages.index.entities.SolrFieldNames;
import com.epages.metadata.product.IProduct;
import com.epages.metadata.product.attribute.entry.CustomAttributeValue;
import com.epages.metadata.product.attribute.entry.MultiCustomAttribute;
import com.google.inject.name.Named;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

final class LocalizedMultiSelectAttributeAppender implements DocumentAppender {

    private final DocumentValueAppender appender;

    @Inject
    public LocalizedMultiSelectAttributeAppender(@Named("multi") final DocumentValueAppender appender) {
        this.appender = appender;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void append(SolrInputDocument doc, IProduct product) {
        Collection<MultiCustomAttribute> attributes = product.getAllMultiSelectCustomAttributes();
        for (MultiCustomAttribute attribute : attributes) {

            // The double cast through a raw List treats the attribute's value as a list of
            // CustomAttributeValue without checking it, so an element of another type fails only
            // when the loop reads it.
            for (CustomAttributeValue value : (List<CustomAttributeValue>) (List) attribute.getValue()) {

                if (value.isSearchFilter()) {
                    appender.append(value.getFieldName(), value.getValue(), doc);
                }
                appender.append(SolrFieldNames.PREDEFVALUES.getWithPrefix(attribute.getKey().getLang()), value
                    .getValue(), doc);

            }
        }
    }
}
