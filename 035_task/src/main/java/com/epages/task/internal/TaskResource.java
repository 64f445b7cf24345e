/*
 * Serves a task's stored status over HTTP at /task/{taskId} as JSON or XML, and builds the self
 * links that tasks carry. The nested UriBuilder joins the request's base URI, this resource's path
 * and a task id; without request info it yields a fixed local URI instead.
 */
package com.epages.task.internal;

import static javax.ws.rs.core.MediaType.APPLICATION_JSON;
import static javax.ws.rs.core.MediaType.APPLICATION_XML;
import static javax.ws.rs.core.UriBuilder.fromUri;

import com.epages.task.api.Task;
import com.epages.task.api.TaskService;

import java.net.URI;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.UriInfo;

import org.bson.types.ObjectId;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/task")
public class TaskResource {
    public static class UriBuilder {
        private static final Logger log = LoggerFactory.getLogger(UriBuilder.class);
        private final javax.ws.rs.core.UriBuilder builder;

        public UriBuilder(UriInfo info) {
            if (info != null) {
                this.builder = fromUri(info.getBaseUri()).path(TaskResource.class);
            } else {
                this.builder = null;
            }
        }
        
        public URI build(ObjectId taskId) 
        {
        	try{
        		
            // The id goes in as its 24-digit hexadecimal string, which matches the path parameter
            // that getTask reads back.
            return (builder != null) ? builder.path(taskId.toStringMongod()).build() : URI.create("http://localhost:8088");
        	}
        	catch(ArrayIndexOutOfBoundsException e)
        	{
           		// The error is logged with the id and then rethrown unchanged, so the caller still
           		// sees the failure.
           		log.error("taskId: {}", taskId.toStringMongod(), e);
           		
           		throw e;
        	}
        }
    }

    private final TaskService taskservice;
    public static final String TASK_PATH = "/task";

    @Inject
    public TaskResource(TaskService taskService) 
    {
        this.taskservice = taskService;
    }

    @GET
    @Path("{taskId}")
    @Produces({APPLICATION_JSON, APPLICATION_XML})
    public Response getTask(@PathParam("taskId") ObjectId taskId) 
    {
        Task task = this.taskservice.getTask(taskId);
        if (task == null) 
        {
        	// An unknown id yields 404 with an error entity rather than an empty 200.
        	return Response.status(Status.NOT_FOUND).entity(new com.epages.ws.rs.Error("task not found")).build();
        }
        
        return Response.ok(task).build();
    }
}
