/*
 * Builds the Solr query for search suggestions. The request's query text is spread over suggest
 * query fields that the configuration picks by language. The query also asks for facet counts on
 * category id and manufacturer, with at most 10 values each and zero counts left out.
 */
package com.epages.search.internal;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.search.api.SearchRequest;
import com.epages.search.internal.queryfield.QueryField;

import java.util.Collection;
import java.util.LinkedList;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrQuery;

final class SuggestSolrQueryBuilder implements SuggestQueryBuilder {

    private static final float MIN_BOOST = 1.0F;
    private final SearchConfig config;
    private final SolrQueryFactory queryFactory;

    @Inject
    public SuggestSolrQueryBuilder(SearchConfig config, SolrQueryFactory queryFactory) {
        this.config = config;
        this.queryFactory = queryFactory;
    }

    @Override
    public SolrQuery build(SearchRequest request) {
        SolrQuery solrQuery = queryFactory.createSolrQuery(request.getIndex());

        solrQuery.setQuery(request.getSolrQueryString(buildQueryFields(request.getLanguage(), request.getQuery())));

        // resolve facet information
        solrQuery.setFacet(true);
        solrQuery.setFacetLimit(10);
        solrQuery.set("facet.zeros", false);
        solrQuery.addFacetField(SolrFieldNames.CATEGORY_ID.get());
        solrQuery.addFacetField(SolrFieldNames.MANUFACTURER.get());

        return solrQuery;
    }

    private Collection<QueryField> buildQueryFields(String language, String query) {
        Collection<QueryField> fields = new LinkedList<QueryField>();
        // A one-character query first asks for the suggest fields at the minimum boost of 1.0. If
        // none come back, the fallback below uses the general suggest fields for the language. The
        // query must not be null, because length() is called on it.
        if (query.length() == 1) {
            fields = config.getSuggestQueryFields(language, MIN_BOOST);
        }

        if (fields.isEmpty()) {
            fields.addAll(config.getSuggestQueryFields(language));
        }
        return fields;
    }
}
