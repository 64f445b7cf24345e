/*
 * Contract for building the average-rating facet from a Solr response and a search request.
 */
package com.epages.search.internal.facets;

import com.epages.search.api.SearchRequest;

import org.apache.solr.client.solrj.response.QueryResponse;

public interface RatingFacetFactory {

	String RATING_ATTRNAME = "AverageRating";

	Facet get(QueryResponse response, SearchRequest request);

}
