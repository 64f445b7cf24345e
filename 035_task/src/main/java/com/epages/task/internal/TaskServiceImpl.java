/*
 * Builds tasks from submitted task definitions, hands them to an executor, and re-submits stored
 * tasks for recovery. New tasks pass through buildTask, which wires the task definition, a URI
 * builder and a rescheduler, and then through the private schedule, which hands them to the
 * executor after a delay. Stored tasks come from the dao in selectRecoverableTasks, which attaches
 * the dao and a new rescheduler to each. recoverAll only submits the tasks it is given, so stored
 * tasks get that wiring only from selectRecoverableTasks.
 */
package com.epages.task.internal;

import com.epages.task.api.EPJTask;
import com.epages.task.api.EPTask;
import com.epages.task.api.Rescheduler;
import com.epages.task.api.Task;
import com.epages.task.api.TaskDao;
import com.epages.task.api.TaskService;
import com.epages.task.api.TaskStatus;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.ws.rs.core.UriInfo;

import org.bson.types.ObjectId;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class TaskServiceImpl implements TaskService {

    private static final Logger log = LoggerFactory.getLogger(TaskServiceImpl.class);
    private final Provider<TaskBuilder> taskBuilderProvider;
    private final TaskExecutor executor;
    private final TaskDao dao;
    private final Provider<Rescheduler> reschedulerProvider;

    @Inject
    public TaskServiceImpl(TaskExecutor executor, Provider<Rescheduler> reschedulerProvider,
                           Provider<TaskBuilder> taskBuilderProvider, TaskDao dao) {
        this.executor = executor;
        this.taskBuilderProvider = taskBuilderProvider;
        this.dao = dao;
        this.reschedulerProvider = reschedulerProvider;
    }

    @Override
    public Task submit(EPTask epjTask, UriInfo uriInfo) {
        Task task = buildTask(epjTask, uriInfo);
        // A zero delay lets the executor start the task as soon as it can.
        return schedule(task, 0, TimeUnit.MILLISECONDS);
    }

    public Task schedule(EPJTask epjTask, int delay, TimeUnit unit) {
        // No UriInfo is given here, so the task's URI builder is built from null.
        Task task = buildTask(epjTask, null);
        return schedule(task, delay, unit);
    }

    private Task schedule(Task task, int delay, TimeUnit unit) {
        if (log.isInfoEnabled()) {
            log.info("Submitting task {} with Id: {}", task.getDescription(), task.getId());
        }
        try {
            executor.schedule(task, delay, unit);
        } catch (RejectedExecutionException e) {
            task.rejected(e);
        }
        if (log.isDebugEnabled()) {
            log.debug("Stats: {}", executor.getServiceStats().toString());
        }
        return task;
    }

    private Task buildTask(EPTask task, UriInfo uriInfo) {
        // Each call takes a new builder and a new rescheduler from the providers, so tasks share
        // no builder state.
        TaskBuilder builder = taskBuilderProvider.get();
        builder.withEpTask(task);
        builder.withUriBuilder(new TaskResource.UriBuilder(uriInfo));
        builder.withRescheduler(reschedulerProvider.get());
        return builder.build();
    }

    @Override
    public Task getTask(ObjectId taskId) {
        return dao.get(taskId);
    }

    public List<Task> selectRecoverableTasks(String excludeTaskType) {
        // Loaded tasks bypass buildTask, so the loop gives each one the dao and a rescheduler
        // whose callable is that task.
        List<Task> tasks = dao.getWithStatusesAndUpdateStatusTo(TaskStatus.recoverableStatus, excludeTaskType);
        for (Task task : tasks) {
            task.setDao(dao);
            Rescheduler rescheduler = reschedulerProvider.get();
            rescheduler.setCallable(task);
            task.setRescheduler(rescheduler);
        }
        return tasks;
    }

    public List<Task> recoverAll(List<Task> tasks) {
        for (Task task : tasks) {
            // Each task is submitted with no delay, and the same list is returned unchanged.
            executor.submit(task);
        }
        return tasks;
    }
}
