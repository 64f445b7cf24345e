/*
 * Builds a 202 Accepted response for a submitted task, with the task as body and its URI as both
 * Location and Content-Location headers.
 */
package com.epages.task.internal;

import com.epages.task.api.Task;

import javax.ws.rs.core.Response;

public class TaskResourceResponseBuilder {
	private final Task task;

	public TaskResourceResponseBuilder( Task task ) {
		this.task = task;
	}

	public Response accepted() {
		final Response.ResponseBuilder responseBuilder = Response.status( Response.Status.ACCEPTED );
		responseBuilder.contentLocation( task.getURI() );
		responseBuilder.entity( task ).location( task.getURI() );
		return responseBuilder.build();

	}
}
