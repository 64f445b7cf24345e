/*
 * Deletes tasks completed longer ago than the configured maximum life. Runtime failures are logged
 * rather than thrown, so a scheduler running it repeatedly keeps going.
 */
package com.epages.task.internal;

import com.epages.commons.time.SystemTime;
import com.epages.task.api.TaskDao;
import com.epages.task.api.TaskExecutorConfiguration;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskCleaner implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(TaskCleaner.class);
	
	private final TaskDao taskDao;
	private final int maxLifeinSec;

	@Inject
	public TaskCleaner( TaskExecutorConfiguration config, TaskDao taskDao ) {
		this.maxLifeinSec = config.getMaxLifeInSecs();
		this.taskDao = taskDao;
	}

	@Override
	public void run() {
		DateTime cutoff = SystemTime.asDate();
		// For example, with a limit of 3600 seconds, a run at 12:00 deletes tasks completed before
		// 11:00.
		cutoff = cutoff.minusSeconds( maxLifeinSec );
		try {
			taskDao.deleteTasksCompletedBefore(  cutoff );
			// Logged only after the delete returns without throwing.
			log.info( "cleaning up tasks older than {}", cutoff );
		}
		catch ( RuntimeException ex ) {
			log.error( "TaskCleaner failed to remove old completed tasks", ex );
		}
	}

}
