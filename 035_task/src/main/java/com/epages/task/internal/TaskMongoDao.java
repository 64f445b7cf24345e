/*
 * Stores Task objects in the MongoDB collection tasks through Spring Data's MongoOperations, and
 * closes the Mongo client when its lifecycle stops. insert adds a new document, update saves the
 * whole task by id, and deletion works by task or by completion time. Recovery first marks all
 * matching tasks Recovering in one multi-update, then reads back every task with that status.
 */
package com.epages.task.internal;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;

import com.epages.commons.shutdown.EPJLifeCycle;
import com.epages.task.api.Task;
import com.epages.task.api.TaskDao;
import com.epages.task.api.TaskStatus;
import com.mongodb.Mongo;

import java.util.List;

import javax.inject.Inject;

import org.bson.types.ObjectId;
import org.eclipse.jetty.util.component.LifeCycle;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

/**
 * Task storage in the "tasks" collection; it closes the Mongo connection when it is closed.
 */
public class TaskMongoDao extends EPJLifeCycle implements TaskDao 
{
	private static final Logger log = LoggerFactory.getLogger(TaskMongoDao.class);

    private static final String COLLECTION_NAME = "tasks";

    private final MongoOperations mongoOps;
    private final Mongo mongo;

    @Inject
    public TaskMongoDao(MongoOperations mongoOps, Mongo mongo) 
    {
        this.mongoOps = mongoOps;
        this.mongo = mongo;
    }

    @Override
    protected void doStop() throws Exception {
    	// Closing the Mongo client releases its pooled connections.
    	this.mongo.close();
    	log.info("closed connection pool to MongoDB");
    }

    @Override
	public void lifeCycleStopped(LifeCycle event) {
		// When a Jetty lifecycle stops, this DAO stops too; any checked exception from stop is
		// wrapped in IllegalStateException.
		try {
			stop();
		} catch (Exception e) {
			throw new IllegalStateException("cannot stop "+getClass().getName(), e);
		}
	}

    @Override
    public Task insert(Task task) 
    {
    	// insert fails on an id that is already stored, unlike the save used in update.
    	this.mongoOps.insert(task, COLLECTION_NAME);
        return task;
    }

    @Override
    public Task get(ObjectId taskId) 
    {
        return this.mongoOps.findById(taskId, Task.class, COLLECTION_NAME);
    }

    @Override
    public void delete(Task task) 
    {
    	this.mongoOps.remove(task, COLLECTION_NAME);
    }
    
    @Override
    public void deleteTasksCompletedBefore(DateTime date) 
    {
    	log.info("deleting tasks completed before {}", date);
    	// Tasks whose completedAt is unset are not matched by lt, so they stay.
    	Query where = query( where("completedAt").lt(date) );
    	this.mongoOps.remove(where, COLLECTION_NAME);
    }

    @Override
    public void update(Task task) 
    {
    	// save replaces the stored document with the same id, or inserts one if none exists.
    	this.mongoOps.save( task, COLLECTION_NAME );
    }
    
	// matched tasks are marked as Recovering so they can be read back after the update
	private static final Query WHERE_STATUS_EQ_RECOVERING = query( where("status").in(TaskStatus.Recovering) );
	private static final Update UPDATE_STATUS_TO_RECOVERING = Update.update("status", TaskStatus.Recovering);	
	
	@Override
	public List<Task> getWithStatusesAndUpdateStatusTo(List<TaskStatus> statusesToMatch, String excludeTaskType)
	{
		// Matches any of the given statuses whose epjTaskClassname differs from excludeTaskType;
		// ne also matches documents that lack that field.
		Query where = query
		(
		    where("status").in(statusesToMatch).andOperator( where("epjTaskClassname").ne(excludeTaskType) )
		);
				
		this.mongoOps.updateMulti( where, UPDATE_STATUS_TO_RECOVERING, COLLECTION_NAME );
		
		// Returns every task that is now Recovering, including any marked by an earlier call, not
		// only those this update changed.
		return this.mongoOps.find(WHERE_STATUS_EQ_RECOVERING, Task.class, COLLECTION_NAME);
	}
}
