/*
 * Indexes localized custom attributes according to their value type. A search-filter value is
 * written to the attribute's own field name as a boolean, double, integer or string. Float,
 * Integer and PreDefString values are also added to the language-prefixed PREDEFVALUES field
 * whether or not they are search filters. Boolean values never reach PREDEFVALUES, and a type that
 * matches none of the four branches adds nothing.
 */
package com.epages.index.appender;

import com.epages.index.entities.SolrFieldNames;
import com.epages.metadata.product.IProduct;
import com.epages.metadata.product.attribute.entry.CustomAttribute;
import com.epages.metadata.product.attribute.entry.CustomAttributeValue;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttributeType;
import com.google.inject.name.Named;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

final class LocalizedCustomAttributeAppender implements DocumentAppender {

    private final DocumentValueAppender appender;

    @Inject
    public LocalizedCustomAttributeAppender(@Named("multi") final DocumentValueAppender appender) {
        this.appender = appender;
    }

    public void append(SolrInputDocument doc, IProduct product) {
        for (CustomAttribute attribute : product.getAllLocalizedCustomAttributes()) {
            // The cast assumes every localized custom attribute carries a CustomAttributeValue;
            // any other value type throws ClassCastException here.
            CustomAttributeValue value = (CustomAttributeValue) attribute.getValue();

            // Calling equals on the constant keeps a null type from throwing, and such a value
            // matches no branch and is skipped.
            if (CustomSearchFilterAttributeType.Boolean.equals(value.getType())) {
                if (value.isSearchFilter()) {
                    appender.append(value.getFieldName(), value.getBooleanValue(), doc);
                }
            } else if (CustomSearchFilterAttributeType.Float.equals(value.getType())) {
                if (value.isSearchFilter()) {
                    appender.append(value.getFieldName(), value.getDoubleValue(), doc);
                }
                // Collects values of every non-boolean type for one language in one field. For
                // example, 2.5 and 3 in language de both end up in the de-prefixed PREDEFVALUES
                // field.
                appender.append(SolrFieldNames.PREDEFVALUES.getWithPrefix(attribute.getKey().getLang()), value
                    .getDoubleValue(), doc);

            } else if (CustomSearchFilterAttributeType.Integer.equals(value.getType())) {
                if (value.isSearchFilter()) {
                    appender.append(value.getFieldName(), value.getIntegerValue(), doc);
                }
                appender.append(SolrFieldNames.PREDEFVALUES.getWithPrefix(attribute.getKey().getLang()), value
                    .getIntegerValue(), doc);

            } else if (CustomSearchFilterAttributeType.PreDefString.equals(value.getType())) {
                if (value.isSearchFilter()) {
                    appender.append(value.getFieldName(), value.getValue(), doc);
                }
                appender.append(SolrFieldNames.PREDEFVALUES.getWithPrefix(attribute.getKey().getLang()), value
                    .getValue(), doc);
            }
        }
    }
}
