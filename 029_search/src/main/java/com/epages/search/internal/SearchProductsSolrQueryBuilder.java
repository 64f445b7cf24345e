/*
 * Turns a SearchRequest into a SolrQuery. The injected factory supplies a base query for the
 * request's index, and the request's text, sort, paging and optional filters are then added on
 * top. The query text is built by the request from the language-specific fields in SearchConfig.
 * Sorting is handed to the request's SortBy, which gets the query being built.
 */
package com.epages.search.internal;

import com.epages.search.api.QueryField;
import com.epages.search.api.SearchRequest;
import com.google.common.base.Strings;

import java.util.Collection;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.util.ClientUtils;

/**
 * Builds a Solr search query for a {@link SearchRequest}
 */
public class SearchProductsSolrQueryBuilder implements SolrQueryBuilder {

	private final SearchConfig config;
	private final SolrQueryFactory queryFactory;

	@Inject
	public SearchProductsSolrQueryBuilder(final SearchConfig config, final SolrQueryFactory queryFactory) {
		this.config = config;
		this.queryFactory = queryFactory;
	}

	@Override
	public SolrQuery build(SearchRequest request) {
		final SolrQuery q = queryFactory.createSolrQuery(request.getIndex());

		final Collection<QueryField> searchQueryFields = config.getSearchQueryFields(request.getLanguage());

		// A null or empty query matches all documents, so only the filters below narrow the
		// result.
		if (Strings.isNullOrEmpty(request.getQuery())) {
			q.setQuery("*:*");
		} else {
			q.setQuery(request.getSolrQuery(searchQueryFields));
		}
		request.getSortBy().setQuerySortField(q, request);
		q.setStart(request.getStart());
		q.setRows(request.getResultsPerPage());

		if (!Strings.isNullOrEmpty(request.getManufacturer())) {
			q.addFilterQuery("Manufacturer:\"" + ClientUtils.escapeQueryChars(request.getManufacturer()) + "\"");
		}

		// Only positive category IDs add a filter; zero or a negative value means no category
		// restriction.
		if (request.getCategoryId() > 0) {
			q.addFilterQuery("CategoryID:" + request.getCategoryId());
		}

		if (!Strings.isNullOrEmpty(request.getCategoryName())) {
			// Category names are indexed per language, so the language value prefixes the field,
			// for example de_CategoryNames.
			q.addFilterQuery(request.getLanguage() + "_CategoryNames:\"" + ClientUtils.escapeQueryChars(request.getCategoryName()) + "\"");
		}

		// The price filter needs both a currency and a range, and the currency selects the field;
		// "EUR" gives ListPrice_EUR:[lower TO upper].
		if (!Strings.isNullOrEmpty(request.getCurrency()) && request.getPriceRange() != null) {
			final DoubleRange priceRange = request.getPriceRange();
			q.addFilterQuery("ListPrice_" + ClientUtils.escapeQueryChars(request.getCurrency()) + ":[" + priceRange.getLower() + " TO " + priceRange.getUpper() + "]");
		}

		// A null isNew leaves the query unfiltered, true filters IsNew:1 and false filters
		// IsNew:0.
		if (request.isNew() != null) {
			q.addFilterQuery("IsNew:" + (request.isNew() ? "1" : "0"));
		}
		return q;
	}
}
