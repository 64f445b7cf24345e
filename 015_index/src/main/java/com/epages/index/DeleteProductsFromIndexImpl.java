/*
 * Deletes a batch of index items from the search core with one delete-by-query request. delete
 * looks up the current core, getItemIds turns each item's resource id into an escaped clause on
 * the main-product GUID field, and the clauses are joined with OR so that a document matching any
 * listed id is removed. Checked exceptions from the Solr client reach callers as an unchecked
 * SolrException.
 */
package com.epages.index;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.entities.SolrFieldNames;
import com.epages.solrclient.SolrClient;
import com.epages.solrclient.core.CoreIdentifier;
import com.epages.solrclient.core.CoreLookup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.common.SolrException;

final class DeleteProductsFromIndexImpl implements DeleteProductsFromIndex {
    private final SolrClient solrjClient;
    private final CoreLookup coreLookup;

    @Inject
    public DeleteProductsFromIndexImpl(SolrClient solrjClient, CoreLookup coreLookup) {
        this.solrjClient = solrjClient;
        this.coreLookup = coreLookup;
    }

    @Override
    public boolean delete(Index index, List<IndexItem> items) {
        try {
            CoreIdentifier core = coreLookup.get();

            // Example: resource ids "a" and "b" give "<field>:a OR <field>:b". No shop clause is
            // added, so the core returned by the lookup alone limits which documents can match.
            return solrjClient.deleteByQuery(core, StringUtils.join(getItemIds(items), " OR "));
        } catch (SolrServerException e) {
            // Only the root cause of the server exception is kept, wrapped with error code
            // UNKNOWN.
            throw new SolrException(SolrException.ErrorCode.UNKNOWN, e.getRootCause());
        } catch (IOException e) {
            throw new SolrException(SolrException.ErrorCode.UNKNOWN, e);
        }
    }

    private List<String> getItemIds(List<IndexItem> items) {
        List<String> ids = new ArrayList<>(items.size());

        String prefix = SolrFieldNames.MAINPRODUCT_GUID.get() + ":";
        for (IndexItem item : items) {
            // Escaping keeps characters such as ':' or spaces inside an id from being read as
            // query syntax.
            ids.add(prefix + QueryParser.escape(item.getResourceId()));
        }
        return ids;

    }
}
