/*
 * Serves core statistics as JSON or XML under the path "core": all cores, the cores of one data
 * source, or those of one data source and shop. Each lookup is delegated to CoreService.
 */
package com.epages.solrclient.internal;

import com.epages.solrclient.CoreService;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

/**
 * REST API start point for Solr core administration.
 * 
 */
@Path("core")
public final class CoreResource {

    private final CoreService coreService;

    @Inject
    public CoreResource(CoreService coreService) {
        this.coreService = coreService;
    }

    @GET
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public CoreInfos getCoreInfos() {
        return coreService.getCoreInfos();
    }

    @GET
    @Path("{dsName}")
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public Response getCoreInfos(@PathParam("dsName") String dsName) {
        return sendResponse(coreService.getCoreInfos(dsName));
    }

    @GET
    @Path("{dsName}/{shopGUID}")
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public Response getCoreInfo(@PathParam("dsName") String dsName, @PathParam("shopGUID") String shopGUID) {
        return sendResponse(coreService.getCoreInfos(dsName, shopGUID));
    }

    /**
     * A null or empty result gives 404, with that result as the body. Otherwise only the first
     * CoreInfo is returned, so a data source with several cores answers with just one of them.
     */
    private Response sendResponse(CoreInfos infos) {
        if (infos == null || infos.isEmpty()) {
            return Response.status(Status.NOT_FOUND).entity(infos).build();
        } else {
            return Response.status(Status.OK).entity(infos.getCoreInfos().get(0)).build();
        }

    }

}
