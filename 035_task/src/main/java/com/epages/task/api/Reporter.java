package com.epages.task.api;

/**
 * Callback to report a task's progress.
 */
public interface Reporter {
	/**
	 * Task implements this by saving itself through the dao, so each call is a store write.
	 */
	void report();
}
