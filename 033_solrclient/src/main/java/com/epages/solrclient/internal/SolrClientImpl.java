/*
 * Sends document updates, deletes, commits, optimizes and queries to Solr cores. The SolrServer is
 * chosen per call through SolrServerLookup: writers for changes and readers for queries. Adds and
 * deletes carry the commit-within delay, which is read from configuration once at construction.
 * Success means a response status of zero. update, delete and optimize pass checked SolrJ
 * exceptions on to the caller, while deleteByQuery, commit and the query methods wrap them in
 * SolrClientRuntimeException.
 */
package com.epages.solrclient.internal;

import com.epages.solrclient.CoreIdentifier;
import com.epages.solrclient.SolrClient;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.SolrServerLookup;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.request.UpdateRequest;
import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.GroupCommand;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.response.UpdateResponse;
import org.apache.solr.common.SolrInputDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class SolrClientImpl implements SolrClient {
    private static final Logger log = LoggerFactory.getLogger(SolrClientImpl.class);

    private final SolrServerLookup serverLookup;
    /**
     * Captured once, so later configuration changes do not reach an existing instance.
     */
    private final int commitWithinMs;

    @Inject
    public SolrClientImpl(SolrServerLookup serverLookup, SolrClientConfiguration configuration) {
        this.serverLookup = serverLookup;
        commitWithinMs = configuration.getCommitWithinMs();
    }

    @Override
    public boolean update(CoreIdentifier core, Collection<SolrInputDocument> docs)
        throws SolrServerException, IOException {
        // Writes go to the writer server registered for this core name.
        SolrServer server = serverLookup.getWriter(core.getCoreName());

        UpdateRequest req = new UpdateRequest();
        req.add(docs);
        // Solr makes the added documents searchable within this many milliseconds, without an
        // explicit commit.
        req.setCommitWithin(commitWithinMs);
        // These parameters ask Solr to wait for the flush but not to wait for a new searcher to
        // open.
        req.setParam("waitFlush", "true");
        req.setParam("waitSearcher", "false");

        return req.process(server)
                  .getStatus() == 0;
    }

    @Override
    public boolean update(CoreIdentifier core, SolrInputDocument ... docs)
        throws SolrServerException, IOException {
        // An empty varargs call sends an update with an empty document list.
        return update(core, Arrays.asList(docs));
    }

    @Override
    public boolean delete(CoreIdentifier core, List<String> documentIDs)
        throws SolrServerException, IOException {
        SolrServer server = serverLookup.getWriter(core.getCoreName());

        // Deletes are committed within the same delay as adds.
        UpdateResponse resp =
            server.deleteById(documentIDs, commitWithinMs);
        return resp.getStatus() == 0;
    }

    @Override
    public boolean deleteByQuery(CoreIdentifier core, String query) {
        SolrServer server = serverLookup.getWriter(core.getCoreName());
        try {
            UpdateResponse resp = server.deleteByQuery(query, commitWithinMs);
            return resp.getStatus() == 0;
        } catch (SolrServerException | IOException e) {
            throw new SolrClientRuntimeException("cannot deleteByQuery " + query, e);
        }
    }

    @Override
    public boolean commit(CoreIdentifier core) {
        SolrServer server = serverLookup.getWriter(core.getCoreName());
        try {
            // An explicit hard commit that does not wait for the commit-within delay.
            UpdateResponse resp = server.commit();
            return resp.getStatus() == 0;
        } catch (SolrServerException | IOException e) {
            throw new SolrClientRuntimeException("cannot commit " + core.toString(), e);
        }

    }

    @Override
    public boolean optimize(CoreIdentifier core, int maxNumSegments)
        throws SolrServerException, IOException {
        SolrServer server = serverLookup.getWriter(core.getCoreName());

        // Waits for both flush and searcher, so the call blocks until the index has at most
        // maxNumSegments segments.
        UpdateResponse resp = server.optimize(true, true, maxNumSegments);
        return resp.getStatus() == 0;
    }

    @Override
    public boolean delete(CoreIdentifier core, String documentId)
        throws SolrServerException, IOException {
        // A single id is sent as a one-element list through the list variant.
        return delete(core, Arrays.asList(documentId));
    }

    @Override
    public QueryResponse query(CoreIdentifier core, SolrQuery query) {
        return doQuery(core, query);
    }

    @Override
    public List<GroupCommand> groupQuery(CoreIdentifier core, SolrQuery query) {
        QueryResponse response = doQuery(core, query);
        // A query without grouping has no group response, and an empty list is returned instead of
        // null.
        if (response.getGroupResponse() == null || response.getGroupResponse()
                                                           .getValues() == null) {
            return Collections.emptyList();
        }

        return response.getGroupResponse()
                       .getValues();
    }

    @Override
    public List<FacetField> facetedQuery(CoreIdentifier core, SolrQuery query) {
        QueryResponse response = doQuery(core, query);
        // Without faceting there are no facet fields, so an empty list is returned.
        if (response.getFacetFields() == null) {
            return Collections.emptyList();
        }
        return response.getFacetFields();
    }

    private QueryResponse doQuery(CoreIdentifier core, SolrQuery query) {
        // Queries go to the reader server for the core, which may differ from the writer.
        SolrServer server = serverLookup.getReader(core.getCoreName());
        try {
            return server.query(query);
        } catch (SolrServerException e) {
            String msg = getErrorMessageForQuery(core, e);
            // Logged here as well as thrown, so the failure is recorded even if the caller
            // discards the exception.
            log.error(msg, e);
            throw new SolrClientRuntimeException(msg, e);
        }
    }

    /**
     * The message is taken from the cause, or from the exception itself when it has none.
     */
    private String getErrorMessageForQuery(CoreIdentifier core, SolrServerException e) {
        // For example, a cause message "Connection refused" gives "Connection refused. Failed to
        // query Solr " followed by core.toString(). A null message is printed as "null".
        String format = "%s. Failed to query Solr %s";
        Object[] args = new String[] { (e.getCause() == null ? e : e.getCause())
                                        .getMessage(),
                                      core.toString()};
        return String.format(format, args);
    }
}
