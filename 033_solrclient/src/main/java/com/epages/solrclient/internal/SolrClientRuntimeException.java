package com.epages.solrclient.internal;

/**
 * Unchecked, so a failed Solr request surfaces from methods that declare no Solr exceptions.
 */
class SolrClientRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps the Solr failure as the cause, so its stack trace is not lost.
     */
    SolrClientRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
