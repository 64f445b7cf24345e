package com.epages.search.internal;

import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.product.category.CategoriesInfoMap;
import com.epages.search.api.SearchRequest;
import com.epages.search.internal.facets.QuerySetter;
import com.google.inject.Inject;

import java.util.Collection;

import org.apache.solr.client.solrj.SolrQuery;

/**
 * Query builder for search query strings.
 */
public class SearchQueryBuilderImpl implements SearchQueryBuilder {


	private final SearchConfig config;
	private final SolrQueryFactory queryFactory;
	private FilterQueryUtility filterUtility;
	private QuerySetter facetQuerySetter;

	/**
	 * standard c'tor
	 * @param queryFactory factory creating the base solr query for an index
	 * @param config configuration for search
	 * @param filterUtility utility for filter management
	 * @param facetQuerySetter setter for facet queries
	 */
	@Inject
	public SearchQueryBuilderImpl(final SearchConfig config, final SolrQueryFactory queryFactory,
			final FilterQueryUtility filterUtility, final QuerySetter facetQuerySetter) {
		this.config = config;
		this.queryFactory = queryFactory;
		this.filterUtility = filterUtility;
		this.facetQuerySetter = facetQuerySetter;
	}


	/**
	 * Create {@link SolrQuery} from {@link SearchRequest}
	 * 
	 * @param request search/suggest request from frontend
	 * @param attributes attributes required to set facet queries
	 * @param categoryPathMapper category info map required to set facet queries
	 * @return solr query for search
	 */
	@Override
	public SolrQuery build(final SearchRequest request, final Collection<CustomSearchFilterAttribute> attributes,
			final CategoriesInfoMap categoryPathMapper) {
		// The base query comes from the factory for the request's index before anything else is
		// set on it.
		SolrQuery query = this.queryFactory.createSolrQuery(request.getIndex());
		// Query fields are chosen by the request language, so they match the per-language names
		// built in SearchConfigImpl.
		query.setQuery(request.getSolrQueryString(this.config.getSearchQueryFields(request.getLanguage())));

		query.setRows(request.getResultsPerPage());
		query.setStart(request.getStart());
		// Sorting is applied before filters and facets; use the returned query, because each step
		// may hand back the object to continue with.
		query = request.getSortBy().setQuerySortField(query, request);

		query = this.filterUtility.setFilters(query, request);
		// Facet queries are set on the query in place, so the return value is not used.
		this.facetQuerySetter.setFacetQueries(query, request, attributes, categoryPathMapper);
		return query;

	}



}
