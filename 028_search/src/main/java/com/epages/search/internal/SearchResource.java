package com.epages.search.internal;

import com.epages.search.api.SearchRequest;
import com.epages.search.api.SearchResponse;
import com.epages.search.api.Searcher;
import com.epages.search.internal.fallback.FallbackSearchStrategy;

import javax.inject.Inject;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Resource that can handle product search requests.
 */
@Path("product/{dsName}/{shopGUID}/search")
public class SearchResource  {

	/**
	 * Both collaborators are injected once; the resource is bound as a singleton, so it must not
	 * keep any state per request.
	 */
	private final Searcher searcher;
	private FallbackSearchStrategy fallback;


	/**
	 * Standard constructor for IoC
	 * @param searcher provides search methods
	 * @param fallback strategy to use for fallback
	 */
	@Inject
	public SearchResource(final Searcher searcher, final FallbackSearchStrategy fallback) {
		this.searcher = searcher;
		this.fallback = fallback;
	}
	
	/**
	 * Searches for products based on the given search params
	 * 
	 * @param dsName dsName of SaaS shop 
	 * @param shopGUID shopGUID of SaaS shop 
	 * @param params parameters in body
	 * @return results of search
	 */	
	@POST
	@Produces({MediaType.APPLICATION_JSON,MediaType.APPLICATION_XML})
	public Response searchProducts(@PathParam("dsName") String dsName, @PathParam("shopGUID") String shopGUID, SearchParams params) {
		// Path values and body are merged into one request before searching; the fallback strategy
		// is passed so the searcher can decide whether to use it.
		SearchRequest request = new ProductSearchRequest.Builder(dsName, shopGUID, params).build();
		
		final SearchResponse response = this.searcher.search(request, this.fallback);
		return Response.ok(response).build();
	}


}
