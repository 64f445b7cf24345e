package com.epages.index.entities;

/**
 * Lets enum and other field-name sources supply a Solr field name through one method.
 */
public interface SolrFieldName {

    /**
     * Will return a settable Solr field name for the respective enum entry.
     */
    String get();

}
