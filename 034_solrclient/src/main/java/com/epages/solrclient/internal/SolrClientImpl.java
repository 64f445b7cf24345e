/*
 * Carries out Solr reads and writes for a given core. It takes a writer server from
 * SolrServerLookup for updates, deletes and commits, and a reader server for queries. Updates and
 * deletes ask the server to commit within the configured delay, while commit forces one at once,
 * and success is reported as a response status of zero. Query failures are logged and rethrown
 * unchecked; deleteByQuery and commit also wrap their checked exceptions, unlike update and
 * delete.
 */
package com.epages.solrclient.internal;

import com.epages.solrclient.SolrClient;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.SolrServerLookup;
import com.epages.solrclient.core.CoreIdentifier;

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
	private final int commitWithinMs;
	
	@Inject
	public SolrClientImpl(SolrServerLookup serverLookup, SolrClientConfiguration configuration) {
		this.serverLookup = serverLookup;
		// Read once at construction, so later configuration changes do not affect this client.
		this.commitWithinMs = configuration.getCommitWithinMs();
	}
	
	@Override
	public boolean update(CoreIdentifier core, Collection<SolrInputDocument> docs) throws SolrServerException, IOException {
		
		final SolrServer server = serverLookup.getWriter(core);
		
		final UpdateRequest req = new UpdateRequest();
		req.add(docs);
		// Asks Solr to commit these documents within commitWithinMs milliseconds, one minute by
		// default, so an explicit commit is not required; waitFlush and waitSearcher go along as
		// plain request parameters.
		req.setCommitWithin(commitWithinMs);
		req.setParam("waitFlush", "true");
		req.setParam("waitSearcher", "false");
		
		// A non-zero status returns false, while transport and server errors propagate as the
		// declared checked exceptions.
		return req.process(server).getStatus() == 0;
	}
	
	@Override
	public boolean update(CoreIdentifier core, SolrInputDocument... docs) throws SolrServerException, IOException {
		// The varargs form wraps the array in a list and shares the collection path.
		return update(core, Arrays.asList(docs));
	}
	
	@Override
	public boolean delete(CoreIdentifier core, List<String> documentIDs) throws SolrServerException, IOException {
		final SolrServer server = serverLookup.getWriter(core);
		// Uses the same commit-within delay as updates.
		final UpdateResponse resp = server.deleteById(documentIDs, commitWithinMs);
		return resp.getStatus() == 0;
	}

	@Override
	public boolean deleteByQuery(CoreIdentifier core, String query) {
		final SolrServer server = serverLookup.getWriter(core);
		try {
			final UpdateResponse resp = server.deleteByQuery(query, commitWithinMs);
			return resp.getStatus() == 0;
		} catch (IOException e) {
			throw new SolrClientRuntimeException("cannot deleteByQuery " + query, e);
		} catch (SolrServerException e) {
			throw new SolrClientRuntimeException("cannot deleteByQuery " + query, e);
		}
	}
	
	@Override
	public boolean commit(CoreIdentifier core) {
		final SolrServer server = serverLookup.getWriter(core);
		try {
			// Issues an immediate commit on the core's writer rather than waiting for the
			// commit-within delay.
			final UpdateResponse resp = server.commit();
			return resp.getStatus() == 0;
		} catch (SolrServerException e) {
			throw new SolrClientRuntimeException("cannot commit " + core.toString(), e);
		} catch (IOException e) {
			throw new SolrClientRuntimeException("cannot commit " + core.toString(), e);
		}
	}

	@Override
	public boolean delete(CoreIdentifier core, String documentId) throws SolrServerException, IOException {
		return delete(core, Arrays.asList(documentId));
	}


	@Override
	public QueryResponse query(CoreIdentifier core, SolrQuery query) {
		return doQuery(core, query);
	}

	@Override
	public List<GroupCommand> groupQuery(CoreIdentifier core, SolrQuery query) {
		final QueryResponse response  =  doQuery(core, query);
		// Queries without grouping give an empty list instead of null.
		if (response.getGroupResponse() != null && response.getGroupResponse().getValues() != null) {
			return response.getGroupResponse().getValues();
		} else {
			return Collections.emptyList();
		}
	}
	
	@Override
	public List<FacetField> facetedQuery(CoreIdentifier core, SolrQuery query) {
		final QueryResponse response  =  doQuery(core, query);
		// Same null-to-empty rule for facet fields.
		if (response.getFacetFields() == null) return Collections.emptyList();
		else return response.getFacetFields();
	}
	
	
	private QueryResponse doQuery(CoreIdentifier core, SolrQuery query) {
		// Reads go to the reader, which is either a single server or a load-balanced set of slave
		// URLs.
		final SolrServer server = serverLookup.getReader(core);
		try {
			return server.query(query);
		} catch (SolrServerException e) {
			String msg = getErrorMessageForQuery(core, e);
			log.error(msg, e);
			throw new SolrClientRuntimeException(msg, e);
		}		
	}
	
	private String getErrorMessageForQuery(CoreIdentifier core, SolrServerException e) {
		final String format = "%s. Failed to query Solr %s";
		// For root cause message "Connection refused" and core X this gives "Connection refused.
		// Failed to query Solr X".
		final Object[] args = new String[] { e.getRootCause().getMessage(), core.toString() };
		return String.format(format, args);
	}

}
