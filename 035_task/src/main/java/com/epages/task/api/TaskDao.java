package com.epages.task.api;

import java.util.List;

import org.bson.types.ObjectId;
import org.joda.time.DateTime;

/**
 * Data Access Object encapsulation of the database. Provides list of tasks and
 * task lookup by ID.
 * 
 */
public interface TaskDao
{
	/**
	 * Get a task by ID.
	 * 
	 * @param taskId
	 *            the task ID
	 * @return the task identified by the ID or <code>null</code> if not known
	 *         to the server.
	 */
	public Task get(ObjectId taskId);

	/**
	 * Sets the status of the tasks where {@link Task#getStatus()} matches one of
	 * the given {@link TaskStatus} and whose type is not excludeTaskType to
	 * {@link TaskStatus#Recovering}, and returns the recovering tasks.
	 */
	public List<Task> getWithStatusesAndUpdateStatusTo(List<TaskStatus> statuses, String excludeTaskType);

	/**
	 * Returns the same task it was given.
	 */
	public Task insert(Task task);
	/**
	 * Stores the whole task, replacing the document with the same id.
	 */
	public void update(Task task);
	public void delete(Task task);
	/**
	 * Tasks with no completedAt are never matched.
	 */
	public void deleteTasksCompletedBefore(DateTime date);
	public void stop() throws Exception;
}
