/*
 * Deletes a batch of products from the Solr core that CoreLookup maps to an index. It builds one
 * query that ORs together a match on the main product GUID field for each item and sends it in a
 * single deleteByQuery call. Solr and I/O failures are rethrown as unchecked SolrException with
 * error code UNKNOWN.
 */
package com.epages.index.service.internal;

import com.epages.index.entities.CoreLookup;
import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.solrclient.SolrClient;
import com.epages.solrclient.core.CoreIdentifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.common.SolrException;

public class DeleteProductsFromIndex {

    private final SolrClient solrjClient;
    private final CoreLookup coreLookup;
    
    
    @Inject
    public DeleteProductsFromIndex(SolrClient solrjClient, CoreLookup coreLookup) {
    	this.solrjClient = solrjClient;
        this.coreLookup = coreLookup;
    }


    public boolean delete(Index index, List<IndexItem> items) {
        try {
        	CoreIdentifier core = coreLookup.get(index); 
            // For items with ids "a" and "b" the query becomes "<guid field>:a OR <guid field>:b".
            // An empty item list yields an empty query string.
            return solrjClient.deleteByQuery(core, StringUtils.join(getItemIds(items), " OR "));
        } catch (SolrServerException e) {
        	// The server exception is wrapped through its root cause rather than as itself, while
        	// the IOException below is wrapped directly.
        	throw new SolrException(SolrException.ErrorCode.UNKNOWN, e.getRootCause());
        } catch (IOException e) {
            throw new SolrException(SolrException.ErrorCode.UNKNOWN, e);
          }
    }

    private List<String> getItemIds(List<IndexItem> items) {
        List<String> ids = new ArrayList<String>(items.size());
        String prefix = SolrFieldNames.MAINPRODUCT_GUID.get() + ":";
        for (IndexItem item : items) {
            // QueryParser.escape makes Lucene syntax characters in a resource id match literally
            // instead of altering the query.
            ids.add(prefix + QueryParser.escape(item.getResourceId()));
        }
        return ids;
    }
}
