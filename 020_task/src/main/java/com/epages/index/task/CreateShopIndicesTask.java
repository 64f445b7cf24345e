/*
 * Builds a full index for each shop listed in the task's items, reusing one Index whose resource
 * GUID is overwritten with the item's resource id before indexService.create runs. A successful
 * item adds a step report. An IndexingWarningException is only logged and adds no report. Any
 * other exception adds a failing report with its cause and the loop continues. After the loop, any
 * failed step makes call throw a SkipException carrying the failure count.
 */
package com.epages.index.task;

import com.epages.commons.guid.GUID;
import com.epages.index.IndexingWarningException;
import com.epages.index.entities.IndexItem;
import com.epages.task.internal.FailureCause;
import com.epages.task.internal.StepReport;
import com.epages.task.internal.TaskStep;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link EPJTask} which creates an full index for every given shop.
 * 
 */
final class CreateShopIndicesTask extends AbstractEPJSynchroTask {
    
    private static final Logger log = LoggerFactory.getLogger(CreateShopIndicesTask.class);
    
    
    /**
     * @see com.epages.task.api.Task#call()
     */
    @Override
    public Void call() {
        for (final IndexItem item : items) {
            // Because the shared index is mutated, the failure cause built below names the GUID of
            // the item that failed, and after call the index holds the last item's GUID.
            index.setResourceGUID(new GUID(item.getResourceId()));
            final TaskStep step = new TaskStep(item.getResourceId());
            throwIfMaxErrors();
            try {
                indexService.create(index);
                addReport(new StepReport(step));
            } catch (IndexingWarningException e) {
                log.warn(e.getMessage());
                log.warn(e.getCause().getMessage());
            } catch (Exception e) {
                final FailureCause cause = addFailingReport(step, e);
                log.error(cause.toString());
            }

        }
        // For example, 5 items with 2 failing reports lead to "Aborting because of 2 failed
        // steps." once the loop ends.
        if (getFailedNumberOfSteps() > 0) {
            throw new SkipException(getFailedNumberOfSteps());
        }
        return null;
    }

    /**
     * Records the exception together with the datasource name and the current resource GUID, so
     * the returned cause can be logged by the caller.
     */
    private FailureCause addFailingReport(final TaskStep step, final Exception e) {
        final FailureCause cause = new FailureCause(e, index.getDatasourceName(), index.getResourceGUID());
        addReport(new StepReport(step, cause));
        return cause;
    }
    
    @Override
    public String getDescription() {
        return String.format("task to index %s shops from %s store", items.size(), index.getDatasourceName());
    }

    /**
     * Its only member is a constructor that gives the Spring Batch SkipException a message
     * containing the number of failed steps.
     */
    private class SkipException extends org.springframework.batch.core.step.skip.SkipException {
        /**
         * The serial version UID
         */
        private static final long serialVersionUID = 1L;

        /**
         * @param failures number of failed steps
         */
        public SkipException(int failures) {
            super(String.format("Aborting because of %d failed steps.", failures));
        }
    }
}
