package com.epages.index.service.internal.task;

/**
 * alwase, an EPTask, returns true for isInSynchro
 */
public abstract class EPSynchroTask extends AbstractIndexEPTask {

	public EPSynchroTask() {
		// No synchronizer factory is kept, since isInSynchro never consults one.
		super(null);
	}

	@Override
	public boolean isInSynchro() {
		return true;
	}
}
