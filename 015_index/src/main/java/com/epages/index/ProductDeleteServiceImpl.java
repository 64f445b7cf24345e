/*
 * Builds Lucene query strings for delete-by-query on the search core. Each query is scoped to one
 * shop by a required ShopGUID clause and can be narrowed by a required CreatedOn upper bound and a
 * required main-product GUID clause. The core is looked up once in the constructor and reused for
 * every call. Server and IO failures are logged with the datasource and shop, then rethrown
 * wrapped in a RuntimeException.
 */
package com.epages.index;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.entities.SolrFieldNames;
import com.epages.solrclient.SolrClient;
import com.epages.solrclient.core.CoreIdentifier;
import com.epages.solrclient.core.CoreLookup;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.solr.client.solrj.SolrServerException;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class for post indexing operations.
 */
final class ProductDeleteServiceImpl implements ProductDeleteService {

    private static final Logger log = LoggerFactory.getLogger(ProductDeleteServiceImpl.class);

    private final SolrClient solrClient;
    private CoreIdentifier core;

    @Inject
    public ProductDeleteServiceImpl(SolrClient solrClient, CoreLookup coreLookup) {
        this.solrClient = solrClient;
        this.core = coreLookup.get();
    }

    @Override
    public boolean delete(Index index) {
        return delete(core, index, getBaseDeleteQuery(index));
    }

    @Override
    public boolean deleteBefore(Index index, DateTime olderThanDate) {
        // Example: shop G and a time of 1000000 ms give "+ShopGUID:G +CreatedOn:{* TO 1000}". Both
        // clauses are required, so only that shop's documents created before second 1000 are
        // deleted.
        String deleteQuery = getBaseDeleteQuery(index) + " " + getDeleteBeforeQuery(olderThanDate);

        return delete(core, index, deleteQuery);
    }
    
    @Override
    public boolean deleteProductsBefore(Index index, List<IndexItem> items, DateTime startTime) {
        // The items clause is required, but the ids inside its parentheses are optional terms, so
        // a document matches if it carries any one of the listed ids.
        String deleteQuery = getBaseDeleteQuery(index) + " " + getDeleteItemsQuery(items) + " " + getDeleteBeforeQuery(startTime);
        
        return delete(core, index, deleteQuery);
    }

    private boolean delete(CoreIdentifier core, Index index, String deleteQuery) {
        try {
            return solrClient.deleteByQuery(core, deleteQuery);
        } catch (SolrServerException | IOException e) {
            logFailure(index);
            throw new RuntimeException(e);
        }
    }

    private String getBaseDeleteQuery(Index index) {
        return "+ShopGUID:" + index.getResourceGUID();
    }

    private String getDeleteBeforeQuery(DateTime olderThanDate) {
        // Milliseconds are divided down to seconds. The closing curly brace makes the bound
        // exclusive, so a document created in the same second as the start time survives. Example:
        // 1500 ms gives an upper bound of 1.
        return "+CreatedOn:{* TO " + (int) (olderThanDate.getMillis() / 1000L) + "}"; //Range: <start> TO <end> , end is exclusive
    }

    private String getDeleteItemsQuery(List<IndexItem> items) {
        StringBuilder builder = new StringBuilder();
        
        builder.append("+" + SolrFieldNames.MAINPRODUCT_GUID.get() + ":(");
        for (IndexItem indexItem : items) {
            // Each escaped id is followed by a space, so ids a and b give "(a b )".
            builder.append(QueryParser.escape(indexItem.getResourceId()) + " ");
        }
        builder.append(")");
        
        return builder.toString();
    }
    
    private void logFailure(Index index) {
        Object[] args = {index.getDatasourceName(), index.getResourceGUID()};
        log.error("failed to delete from index {}_{}", args);
    }
}
