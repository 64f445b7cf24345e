package com.epages.index;

/**
 * Knows how to{@link #isInSynchro(String)}
 */
public interface Synchronizer {

    /**
     * Throws for a null or empty token.
     */
    boolean isInSynchro(String replicationToken);

    /**
     * Returns a synchronizer bound to the named datasource.
     */
    Synchronizer create(String dsName);

}
