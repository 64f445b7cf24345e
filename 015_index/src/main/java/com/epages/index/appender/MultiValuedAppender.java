/*
 * Adds a value to a repeatable field unless the key or value is null or an equal value is already
 * present, so adding a to [a] leaves [a].
 */
package com.epages.index.appender;

import org.apache.solr.common.SolrInputDocument;

public final class MultiValuedAppender implements DocumentValueAppender {

    public void append(String key, Object value, SolrInputDocument doc) {
        if (key != null && value != null) {
            if (!doc.containsKey(key) || !doc.getFieldValues(key).contains(value)) {
                doc.addField(key, value);
            }
        }
    }
}
