/*
 * Rebuilds the index for each item in turn by deleting and then creating it, reusing one index
 * object whose resource GUID is reset per item. Each item yields a step report, plain or carrying
 * its failure, and any failure makes the call throw once every item has been tried.
 */
package com.epages.index.service.internal.task;

import com.epages.index.entities.IndexItem;
import com.epages.task.internal.FailureCause;
import com.epages.task.internal.StepReport;
import com.epages.task.internal.TaskStep;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateIndexForShopsTask extends AbstractEPJSynchroTask {
	
	private static final Logger log = LoggerFactory.getLogger(CreateIndexForShopsTask.class);

	@Override
	public Void call() {
		for (IndexItem item : items) {
			index.setResourceGUID(item.getResourceId());
			TaskStep step = new TaskStep(index.getResourceGUID());
			// The error limit is checked before each item's delete and outside the try, so
			// whatever it throws is not caught here.
			throwIfMaxErrors();
			try {
				indexService.delete(index);
				indexService.create(index);
				super.addReport(new StepReport(step));
			} catch (Exception e) {
				FailureCause failure = new FailureCause(e, index.getDatasourceName(),index.getResourceGUID());
				log.error(failure.toString());
				addReport(new StepReport(step, failure));
			}
		}
		// With 5 items and 2 failures, the call ends with "Aborting because of 2 failed steps."
		// instead of returning.
		if(getFailedNumberOfSteps() > 0) {
			throw new SkipException(getFailedNumberOfSteps());
		}
		return null;
	}

	@Override
	public String getDescription() {
		return String.format("task to index %s shops from %s store", items.size(), index.getDatasourceName());
	}
	
	// Aborts the task with the number of failed steps.
	private class SkipException extends org.springframework.batch.core.step.skip.SkipException {
		private static final long serialVersionUID = 1L;

		public SkipException(int failures) {
			super(String.format("Aborting because of %d failed steps.", failures));
		}
	}

}
