/*
 * Builds the Solr query used for suggestions. The factory supplies the index-specific base query.
 * The user's text becomes a query over the suggest fields configured for the request's language.
 * Faceting on category names and on manufacturer is switched on, so one request returns product
 * hits plus both groups.
 */
package com.epages.search.internal;

import com.epages.search.api.QueryField;
import com.epages.search.api.SearchRequest;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrQuery;

/**
 * Builds solr queries
 *
 */
final class MultiGroupSolrQueryBuilder implements SolrQueryBuilder {

    private final SearchConfig config;
    private final SolrQueryFactory queryFactory;

    /**
     * Creates the query builder
     *
     */
    @Inject
    public MultiGroupSolrQueryBuilder(SearchConfig config, SolrQueryFactory queryFactory) {
        this.config = config;
        this.queryFactory = queryFactory;
    }

    @Override
    public SolrQuery build(SearchRequest request) {
        final SolrQuery solrQuery = queryFactory.createSolrQuery(request.getIndex());
        solrQuery.setQuery(request.getSolrQuery(buildQueryFields(request.getLanguage())));
        solrQuery.setFacet(true
                );
        // Caps each facet at ten values, and the next line drops values with zero hits.
        solrQuery.setFacetLimit(10);
        solrQuery.set("facet.zeros", false);
        // Categories are added first and manufacturer second. The suggester reads the facets back
        // by this position, so the order must stay.
        solrQuery.addFacetField(request.getLanguage() + "_CategoryNames");
        solrQuery.addFacetField("Manufacturer");

        return solrQuery;
    }

    private List<QueryField> buildQueryFields(final String language) {
        // Copies the configured fields for the language code (e.g. "de") into a new list.
        List<QueryField> fields = new LinkedList<QueryField>();
        fields.addAll(config.getSuggestQueryFields(language));
        return fields;
    }
}
