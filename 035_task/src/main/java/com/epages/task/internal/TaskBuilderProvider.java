package com.epages.task.internal;

import com.epages.task.api.TaskDao;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Provides a new {@link TaskBuilder} on every call, since a builder holds the state of one task.
 */
public class TaskBuilderProvider implements Provider<TaskBuilder> 
{
	private final TaskDao dao;

	@Inject
	public TaskBuilderProvider(TaskDao dao)
	{
		this.dao = dao;
	}

	@Override
	public TaskBuilder get() 
	{
		// Every builder shares the one injected dao; only the builder itself is new.
		return new TaskBuilder(this.dao);
	}
}
