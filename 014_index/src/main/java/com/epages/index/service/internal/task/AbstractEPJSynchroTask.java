/*
 * Adds a sync check to index tasks: a Synchronizer created for the index's datasource reports
 * whether the index's replication token is in sync.
 */
package com.epages.index.service.internal.task;

import com.epages.commons.Synchronizer;
import com.epages.dao.DAOFactory;

public abstract class AbstractEPJSynchroTask extends AbstractIndexEPJTask {

    protected DAOFactory<Synchronizer> syncFactory;

    public void setSyncFactory(DAOFactory<Synchronizer> syncFactory) {
        this.syncFactory = syncFactory;
    }

    @Override
    public boolean isInSynchro() {
        if (this.index == null) {
            throw new IllegalStateException("index cannot be null");
        }
        // isInterrupted only reads the flag and leaves it set, so code further up still sees the
        // interrupt.
        if (Thread.currentThread().isInterrupted()) {
            throw new IllegalStateException("executor is shutting down");
        }
        return syncFactory.create(index.getDatasourceName()).isInSynchro(index.getReplicationToken());
    }

}
