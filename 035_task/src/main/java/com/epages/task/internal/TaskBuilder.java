/*
 * Assembles a new Task with a fresh id, its self link, the wrapped EPTask, the DAO and a
 * rescheduler, then inserts it through created.
 */
package com.epages.task.internal;

import com.epages.commons.builder.IBuilder;
import com.epages.task.api.EPTask;
import com.epages.task.api.Rescheduler;
import com.epages.task.api.Task;
import com.epages.task.api.TaskDao;
import com.epages.ws.rs.atom.AtomLink;

import javax.inject.Inject;

import org.bson.types.ObjectId;

class TaskBuilder implements IBuilder<Task> 
{
    private final TaskDao dao;

    private TaskResource.UriBuilder uriBuilder;
    private EPTask epTask;
    private Rescheduler rescheduler;

    @Inject
    public TaskBuilder(TaskDao dao) 
    {
        this.dao = dao;
    }

    public TaskBuilder withUriBuilder(TaskResource.UriBuilder uriBuilder) 
    {
        this.uriBuilder = uriBuilder;
        return this;
    }

    public TaskBuilder withEpTask(EPTask epTask) 
    {
        this.epTask = epTask;
        return this;
    }

    public TaskBuilder withRescheduler(Rescheduler rescheduler) 
    {
        this.rescheduler = rescheduler;
        return this;
    }

    /**
     * Needs the uri builder, EPTask and rescheduler set first, or it throws NullPointerException.
     */
    @Override
    public Task build() 
    {
        Task task = new Task();
        // The id is made first because the self link's URI is built from it.
        task.setId( ObjectId.get() );
        task.setLink( new AtomLink("self", this.uriBuilder.build( task.getId() ), "application/xml") );
        task.setEPJTask( this.epTask );
        task.setDao( this.dao );
        // The rescheduler gets the Task itself, not the EPTask, so a rescheduled run goes through
        // Task.call and updates the stored status again.
        this.rescheduler.setCallable( task );
        task.setRescheduler( this.rescheduler );
        // created comes last because it inserts and logs, so the DAO and the wrapped task must
        // already be in place.
        task.created();
        
        return task;
    }
}
