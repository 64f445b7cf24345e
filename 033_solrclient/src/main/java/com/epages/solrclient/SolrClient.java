/*
 * Operations on a Solr core named by a CoreIdentifier: adding documents, deleting by id or by
 * query, committing, optimizing, and running plain, grouped or faceted queries. Only update,
 * delete and optimize declare SolrServerException and IOException; the other methods declare no
 * checked exceptions.
 */
package com.epages.solrclient;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.GroupCommand;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrInputDocument;

public interface SolrClient {
    boolean update(CoreIdentifier core, Collection<SolrInputDocument> docs) throws SolrServerException, IOException;

    boolean update(CoreIdentifier core, SolrInputDocument... docs) throws SolrServerException, IOException;

    boolean delete(CoreIdentifier core, List<String> ids) throws SolrServerException, IOException;

    boolean delete(CoreIdentifier core, String id) throws SolrServerException, IOException;

    boolean deleteByQuery(CoreIdentifier core, String query);

    boolean commit(CoreIdentifier core);

    /**
     * maxSegments is the segment count to optimize down to; CoreOptimizer passes either 1 or the
     * current count divided by a divider.
     */
    boolean optimize(CoreIdentifier core, int maxSegments) throws SolrServerException, IOException;

    QueryResponse query(CoreIdentifier core, SolrQuery query);

    List<GroupCommand> groupQuery(CoreIdentifier core, SolrQuery query);

    List<FacetField> facetedQuery(CoreIdentifier core, SolrQuery query);
}
