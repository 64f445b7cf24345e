/*
 * Walks all localized string attributes of the product and writes each value to a field chosen
 * from its key name, prefixed with the key's language. It uses the multi-valued appender, so an
 * equal value repeated across variations is stored once per field.
 */
package com.epages.index.appender;

import com.epages.index.entities.SolrFieldNames;
import com.epages.metadata.product.IProduct;
import com.epages.metadata.product.attribute.entry.LocalizedStringAttribute;
import com.google.inject.name.Named;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

/**
 * Maps the localized attributes of the product to language prefixed index
 * fields. Description, Text and Keywords have their own fields, all other
 * attribute names go to the custom locale field.
 */
final class LocalizedAttributeAppender implements DocumentAppender {

    private static final String KEYWORDS_ATTRIBUTE = "Keywords";

    private static final String TEXT_ATTRIBUTE = "Text";

    private static final String DESCRIPTION_ATTRIBUTE = "Description";

    /**
     * Lookup from attribute key name to index field. Names missing from it fall back to
     * CUSTOM_LOCALE in getSolrFieldName.
     */
    private static final Map<String, SolrFieldNames> SOLR_FILEDNAME_MAPPER = new HashMap<String, SolrFieldNames>();
    static {
        SOLR_FILEDNAME_MAPPER.put(DESCRIPTION_ATTRIBUTE, SolrFieldNames.DESCRIPTION);
        SOLR_FILEDNAME_MAPPER.put(TEXT_ATTRIBUTE, SolrFieldNames.TEXT);
        SOLR_FILEDNAME_MAPPER.put(KEYWORDS_ATTRIBUTE, SolrFieldNames.KEYWORDS);
    }

    private final DocumentValueAppender appender;

    @Inject
    public LocalizedAttributeAppender(@Named("multi") final DocumentValueAppender appender) {
        this.appender = appender;
    }

    public void append(SolrInputDocument doc, IProduct product) {
        Collection<LocalizedStringAttribute> allLocalizedAttributes = product.getAllLocalizedAttributes();
        for (LocalizedStringAttribute attribute : allLocalizedAttributes) {
            // Never null, because unknown names resolve to CUSTOM_LOCALE, so getWithPrefix can be
            // called without a check.
            SolrFieldNames fieldName = getSolrFieldName(attribute.getKey().getKeyName());
            // A key named Text in language en goes to the en-prefixed TEXT field. A key named
            // Color in language en goes to the en-prefixed CUSTOM_LOCALE field.
            appender.append(fieldName.getWithPrefix(attribute.getKey().getLang()), attribute.getValue(), doc);
        }
    }

    private SolrFieldNames getSolrFieldName(final String ep6AttributeName) {
        final SolrFieldNames solrFieldName = SOLR_FILEDNAME_MAPPER.get(ep6AttributeName);
        return solrFieldName != null ? solrFieldName : SolrFieldNames.CUSTOM_LOCALE;
    }
}
