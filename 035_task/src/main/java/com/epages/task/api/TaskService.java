/*
 * Submits an EPTask, yielding a Task, and looks up Tasks by ObjectId.
 */
package com.epages.task.api;

import javax.ws.rs.core.UriInfo;

import org.bson.types.ObjectId;

public interface TaskService {
	<V> Task submit( EPTask task, UriInfo uriInfo );
	Task getTask( ObjectId id );
}
