package com.epages.index.task;

import com.epages.index.Synchronizer;

/**
 * {@link EPJTask}, which can check whether its index is in synchronization.
 */
abstract class AbstractEPJSynchroTask extends AbstractIndexEPJTask {

    /** the synchronization facade provider. */
    protected Synchronizer synchronizer;

    /**
     * @param syncFactory the factory which creates the synchronization facade.
     */
    public void setSynchronizer(final Synchronizer syncFactory) {
        this.synchronizer = syncFactory;
    }

    /**
     * @return flag indicating, whether the {@link #index} is in synchronization.
     */
    public boolean isInSynchro() {
        // Builds a fresh facade for the index's datasource on every call and asks it about the
        // index's replication token, so both synchronizer and index must be set first.
        return synchronizer.create(index.getDatasourceName()).isInSynchro(index.getReplicationToken());
    }

}
