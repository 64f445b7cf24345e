/*
 * Asks the index task service to recover tasks and logs how many came back; any failure is logged
 * with the task's description and rethrown unchanged, so the caller still sees the call fail.
 */
package com.epages.index.service.internal.task;

import com.epages.index.service.IndexTaskService;
import com.epages.task.api.AbstractBaseEPJTask;
import com.epages.task.api.Task;

import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecoverEPJTasksTask extends AbstractBaseEPJTask {
	
	private static final Logger log = LoggerFactory.getLogger(RecoverEPJTasksTask.class);
	private final IndexTaskService indexTaskService;
	
	@Inject
	public RecoverEPJTasksTask(final IndexTaskService indexTaskService) {
		this.indexTaskService = indexTaskService;
	}

	@Override
	public Void call() throws Exception {
		try {
			List<Task> tasks = indexTaskService.recover();
			// Logged only after recover has returned, so the count is the size of the list it
			// handed back.
			log.info("Recovering {} task(s)...", tasks.size());
			return null;
		} catch (Exception ex) {
			log.error(getDescription() + " failed", ex);
			throw ex;
		}
	}

}
