/*
 * JAX-RS endpoints for one product index, addressed by datasource name and shop GUID in the path.
 * Each method builds an Index from those path parts, adding the body's replication token where a
 * body is sent, and passes it to IndexTaskService together with the request's UriInfo. The
 * response is built from the returned Task through TaskResourceResponseBuilder.accepted. It
 * therefore describes the task, not a finished change to the index.
 */
package com.epages.index.rs;

import com.epages.index.entities.Index;
import com.epages.index.entities.UpdateSearch;
import com.epages.index.service.IndexTaskService;
import com.epages.task.api.Task;
import com.epages.task.internal.TaskResourceResponseBuilder;

import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("product/{dsName}/{shopGUID}")
public class IndexResource {

    /**
     * This field is shared across requests, since IndexPlugin binds this resource as a singleton.
     */
    private final IndexTaskService indexService;

    @Inject
    public IndexResource(IndexTaskService indexService) {
        this.indexService = indexService;
    }

    @POST
    @Consumes({ "application/json", "application/xml" })
    @Produces({ "application/json", "application/xml" })
    public Response createIndex(@PathParam("dsName") String dsName, @PathParam("shopGUID") String shopGUID, UpdateSearch entity, @Context UriInfo uriInfo) {
        // Creation reads only the replication token from the body, so a POST to the bare path
        // still needs an UpdateSearch entity even though its items go unused.
        Task task = indexService.create(new Index(dsName, shopGUID, entity.getReplicationToken()), uriInfo);
        return new TaskResourceResponseBuilder(task).accepted();
    }

    @DELETE
    @Consumes({ "application/json", "application/xml" })
    @Produces({ "application/json", "application/xml" })
    public Response dropIndex(@PathParam("dsName") String dsName, @PathParam("shopGUID") String shopGUID, @Context UriInfo uriInfo) {
        // DELETE carries no body, so this Index is built without a replication token.
        final Index index = new Index(dsName, shopGUID);
        final Task task = indexService.drop(index, uriInfo);
        return new TaskResourceResponseBuilder(task).accepted();
    }

    @POST
    @Path("update")
    @Consumes({ "application/json", "application/xml" })
    @Produces({ "application/json", "application/xml" })
    public Response updateIndexContents(@PathParam("dsName") String dsName, @PathParam("shopGUID") String shopGUID, UpdateSearch entity, @Context UriInfo uriInfo) {
        final Index index = new Index(dsName, shopGUID, entity.getReplicationToken());
        // POST to update adds the listed items and POST to delete removes them. Both build the
        // same Index and differ only in the service method they call.
        final Task task = indexService.addTo(index, entity.getIndexItems().getItems(), uriInfo);
        return new TaskResourceResponseBuilder(task).accepted();
    }

    @POST
    @Path("delete")
    @Consumes({ "application/json", "application/xml" })
    @Produces({ "application/json", "application/xml" })
    public Response deleteIndexContents(@PathParam("dsName") String dsName, @PathParam("shopGUID") String shopGUID, UpdateSearch entity, @Context UriInfo uriInfo) {
        final Index index = new Index(dsName, shopGUID, entity.getReplicationToken());
        final Task task = indexService.deleteFrom(index, entity.getIndexItems().getItems(), uriInfo);
        return new TaskResourceResponseBuilder(task).accepted();
    }
}
