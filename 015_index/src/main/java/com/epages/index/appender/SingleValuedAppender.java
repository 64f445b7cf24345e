/*
 * Adds a value only when the key and value are non-null and the key is absent, so the first write
 * to a field wins and later writes are dropped.
 */
package com.epages.index.appender;

import org.apache.solr.common.SolrInputDocument;

public final class SingleValuedAppender implements DocumentValueAppender {

    public void append(String key, Object value, SolrInputDocument doc) {
        if (key != null && value != null) {
            if (!doc.containsKey(key)) {
                doc.addField(key, value);
            }
        }
    }
}
