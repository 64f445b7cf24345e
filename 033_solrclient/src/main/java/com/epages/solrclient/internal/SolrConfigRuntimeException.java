/*
 * Unchecked wrapper thrown when a configured Solr URL cannot be parsed.
 */
package com.epages.solrclient.internal;

class SolrConfigRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    SolrConfigRuntimeException(Throwable e) {
        super(e);
    }
}
