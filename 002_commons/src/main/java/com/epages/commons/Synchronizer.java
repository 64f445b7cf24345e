package com.epages.commons;

/**
 * 
 * Interface to check if a designated instance is in a synchornized state.
 *
 */
public interface Synchronizer {
    
    /**
     * Reports whether the instance identified by the given cluster id is in a synchronized state.
     */
    public boolean isInSynchro(String clusterId);
    
}
