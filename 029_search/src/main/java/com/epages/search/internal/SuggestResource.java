package com.epages.search.internal;

import com.epages.index.entities.Index;
import com.epages.search.api.Suggester;
import com.epages.search.api.SuggestionsRequest;
import com.epages.search.api.SuggestionsResponse;
import com.sun.jersey.api.json.JSONWithPadding;

import java.util.Locale;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * The REST service that serves suggestions for fast search query
 */

@Path("product/{dsName}/{shopGUID}/suggest")
public class SuggestResource {

    public static final String QUERY = "q";
    public static final String LANG = "lang";

    public static final String PATH = "suggest";

    private final Suggester suggester;

    @Inject
    public SuggestResource(final Suggester suggester) {
        this.suggester = suggester;
    }

    /**
     * Returns the suggestions response based on the search query
     * @PathParam("dsName") the data source name
     * @PathParam("shopGUID") the resource GUID
     * @QueryParam(LANG) the query language
     * @QueryParam(QUERY) the search query
     * @Context the action-bound uri information 
     * @return the suggestions response based on the search query or 204, if there is no documents was queried from Solr based on the request query param
     */
    @GET
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
    public Response suggest(@PathParam("dsName") final String dsName,
                                   @PathParam("shopGUID") final String shopGUID,
                                   @QueryParam(LANG) final Locale language,
                                   @QueryParam(QUERY) final String query,
                                   @Context final UriInfo info) {

        SuggestionsResponse suggestions = getSuggestionResponse(dsName, shopGUID, language, query, info);
        // An empty result answers 204 with no body, so clients must handle a missing body.
        if (suggestions.isEmpty()) {
            return Response.noContent().build();
        }
        return Response.ok(suggestions).build();
    }

    /**
     * Returns the jsonp suggestions response based on the search query
     * @PathParam("dsName") the data source name
     * @PathParam("shopGUID") the resource GUID
     * @QueryParam("callback") The call back function that will contain the json result
     * @QueryParam(LANG) the query language
     * @QueryParam(QUERY) the search query
     * @Context the action-bound uri information 
     * @return the jsonp suggestions response based on the search query 
     */
    @GET
    @Path("jsonp")
    @Produces({"application/javascript"})
    public JSONWithPadding suggestJSONP(@PathParam("dsName") final String dsName,
                                               @PathParam("shopGUID") final String shopGUID,
                                               @QueryParam("callback") String callback,
                                               @QueryParam(LANG) final Locale language,
                                               @QueryParam(QUERY) final String query,
                                               @Context final UriInfo info) {
        // The callback is escaped for backslashes and single quotes and placed in a bracketed
        // window lookup, so its text stays inside one string literal. For a callback of a'b the
        // padding becomes window['a\'b'].
        if (callback != null) {
            callback = "window['" + callback.replace("\\", "\\\\").replace("'", "\\'") + "']";
        }

        // Unlike the plain endpoint, this one returns the padded body even when the suggestions
        // are empty.
        return new JSONWithPadding(getSuggestionResponse(dsName, shopGUID, language, query, info), callback);
    }

    private SuggestionsResponse getSuggestionResponse(String dsName, String shopGUID, Locale language, String query, UriInfo info) {
        return suggester.get(getSuggestionRequest(dsName, shopGUID, language, query, info));
    }

    private SuggestionsRequest getSuggestionRequest(String dsName, String shopGUID, Locale locale, String query, UriInfo info) {
        // The index comes from the data source name and shop GUID in the path.
        Index index = Index.create(dsName, shopGUID);
        // The request URI is kept so that the response can link back to it.
        return new SuggestionsRequest.Builder(index, locale, query).withRequestUri(info.getRequestUri()).build();
    }

}
