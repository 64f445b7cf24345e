package com.epages.solrclient;

import java.util.Locale;

import org.apache.solr.common.SolrDocument;

/**
 * a TO item from an returned solr document instance marshaler
 * 
 * Implement this interface per TO type
 * 
 */
public interface SolrDocumentToItemConverter<T> {
    /**
     * The locale selects language-specific fields while reading the document.
     */
    T createItem(SolrDocument solrDocument, Locale locale);
}
