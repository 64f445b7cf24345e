/*
 * Contract for adding one key/value pair to a Solr document under a duplicate policy.
 */
package com.epages.index.appender;

import org.apache.solr.common.SolrInputDocument;

public interface DocumentValueAppender {

    void append(String key, Object value, SolrInputDocument doc);
}
