/*
 * Handles POST product searches for a data source and shop taken from the URL path. The posted
 * SearchParams and the path values are built into a SearchRequest, the ProductSearcher runs it,
 * and the ResponseService turns the raw result into the response body.
 */
package com.epages.search.internal;

import com.epages.search.api.ProductSearchResponse;
import com.epages.search.api.ProductSearcher;
import com.epages.search.api.SearchRequest;

import javax.inject.Inject;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

/**
 * REST resource that returns product search results
 */
@Path("product/{dsName}/{shopGUID}/search")
public class SearchResource {

    private final ProductSearcher productSearcher;
    private final ResponseService responseService;

    @Inject
    public SearchResource(final ProductSearcher productSearcher, final ResponseService responseService) {
        this.productSearcher = productSearcher;
        this.responseService = responseService;
    }

    @POST
    @Produces({"application/json", "application/xml"})
    public Response searchProducts(@PathParam("dsName") final String dsName,
                                         @PathParam("shopGUID") final String shopGUID,
                                         final SearchParams params) {

        SearchRequest request = new ProductSearchRequest.Builder(dsName, shopGUID, params).build();
        // The search runs first, then handleResponse receives the original params as well as the
        // built request along with the raw result.
        ProductSearchResponse response = responseService.handleResponse(params, request, productSearcher.search(request));

        return Response.ok(response).build();
    }


}
