package com.epages.search.internal;

import com.epages.index.entities.Index;

import org.apache.solr.client.solrj.SolrQuery;

/**
 * A factory of {@link SolrQuery} instances
 */
public interface SolrQueryFactory {

    /**
     * Creates a new {@link SolrQuery} instance given a {@link com.epages.index.entities.Index index}
     *
     * @param index the index
     * @return the new query
     */
    SolrQuery createSolrQuery(Index index);

}
