package com.epages.index.task;

import com.epages.commons.guid.GUID;
import com.epages.index.UpdateSearch;
import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.entities.ShopCreatedEvent;
import com.epages.task.api.Task;
import com.epages.task.internal.TaskResourceResponseBuilder;
import com.google.common.eventbus.EventBus;

import java.util.Arrays;

import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("product/{dsName}")
public final class IndexResource {

    private final IndexTaskService indexService;
    private EventBus eventBus;
    
    @Inject
    public IndexResource(final IndexTaskService indexService) {
        this.indexService = indexService;
    }
    
    @Inject
    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }
    
    /**
     * Creates an index for all resourceIds in the entity
     * with the given replication token.
     * @param dsName the datasource name
     * @param entity a bean containing the resource ids and the replication token
     * @return Task
     */
    @POST
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public Response createIndex(@PathParam("dsName") final String dsName, final UpdateSearch entity) {
        // No resource GUID yet: the create task sets it from each item's resource id before
        // indexing that shop.
        Index index = new Index(dsName, null, entity.getReplicationToken());
        Task task = indexService.createIndexForShops(index, entity.getIndexItems().getItems());
        return new TaskResourceResponseBuilder(task).accepted();
    }
    
    /**
     * Creates an index of the given resource
     * with the given replication token.
     * If the entity contains shop info, it will be
     * published on the event bus. 
     * @param dsName the datasource name
     * @param shopGUID the resource guid, which is the shop guid
     * @param entity a bean containing the resource ids and the replication token
     * @return Task
     */
    @POST
    @Path("{shopGUID}")
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public Response createIndex(@PathParam("dsName") final String dsName, @PathParam("shopGUID") final GUID shopGUID, final UpdateSearch entity) {
        // The shop event is published before the task is submitted, even if indexing fails later.
        if (entity.getShop() != null) {
            eventBus.post(new ShopCreatedEvent(entity.getShop()));
        }
        Index index = new Index(dsName, shopGUID, entity.getReplicationToken());
        // The shop GUID itself becomes the only item, so exactly one shop index is created.
        Task task = indexService.createIndexForShops(index, Arrays.asList(new IndexItem(shopGUID.getValue())));
        return new TaskResourceResponseBuilder(task).accepted();
    }
    
    /**
     * Deletes the index.
     * @param dsName the datasource
     * @param shopGUID the resource, which is the shop guid
     * @return Task
     */
    @DELETE
    @Path("{shopGUID}")
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public Response dropIndex(@PathParam("dsName") final String dsName, @PathParam("shopGUID") final GUID shopGUID) {
        // No replication token is passed, because dropping an index does not check
        // synchronization.
        Index index = new Index(dsName, shopGUID);
        Task task = indexService.drop(index);
        return new TaskResourceResponseBuilder(task).accepted();
    }
  
    /**
     * Updates the index with the resourceIds in the entity.
     * @param dsName the datasource name
     * @param shopGUID the resource guid, which is the shop guid
     * @param entity a bean containing the resource ids and the replication token
     * @return Task
     */
    @POST
    @Path("{shopGUID}/update")
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public Response updateIndexContents(@PathParam("dsName") final String dsName, @PathParam("shopGUID") final GUID shopGUID, final UpdateSearch entity) {
        Index index = new Index(dsName, shopGUID, entity.getReplicationToken());
        // Each request submits an asynchronous task and answers with an accepted response
        // describing it, not the result.
        Task task = indexService.addTo(index, entity.getIndexItems().getItems());
        return new TaskResourceResponseBuilder(task).accepted();
    }
    
    /**
     * Deletes the given resourceIds from the index.
     * @param dsName the datasource name
     * @param shopGUID the resource guid, which is the shop guid
     * @param entity a bean containing the resource ids and the replication token
     * @return Task
     */
    @POST
    @Path("{shopGUID}/delete")
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public Response deleteIndexContents(@PathParam("dsName") final String dsName, @PathParam("shopGUID") final GUID shopGUID, final UpdateSearch entity) {
        Index index = new Index(dsName, shopGUID, entity.getReplicationToken());
        Task task = indexService.deleteFrom(index, entity.getIndexItems().getItems());
        return new TaskResourceResponseBuilder(task).accepted();
    }
}
