package com.epages.solrclient;

import com.epages.solrclient.core.CoreIdentifier;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.GroupCommand;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrInputDocument;

/**
 * Document oriented interface to access a Solr server.
 */
public interface SolrClient {

	/**
	 * This method gets single solr documents and compiles these documents into a single package document to reduce the count of solr requests
	 * 
	 * @param core
	 * @param documents
	 * @return See {@link org.apache.solr.client.solrj.SolrServer#add(java.util.Collection)}
	 * @throws SolrServerException
	 * @throws IOException
	 */
	boolean update(CoreIdentifier core, Collection<SolrInputDocument> documents) throws SolrServerException, IOException;
	
	/**
	 * This method gets single solr documents and compiles these documents into a single package document to reduce the count of solr requests
	 * 
	 * @param core
	 * @param documents
	 * @return See {@link org.apache.solr.client.solrj.SolrServer#add(java.util.Collection)}
	 * @throws SolrServerException
	 * @throws IOException
	 */
	boolean update(CoreIdentifier core, SolrInputDocument... documents) throws SolrServerException, IOException;

	/**
	 * Shortcut for {@link org.apache.solr.client.solrj.SolrServer#deleteById(java.util.List)}.
	 * @param core
	 * @param ids
	 * @return See {@link org.apache.solr.client.solrj.SolrServer#deleteById(java.util.List)}
	 * @throws SolrServerException
	 * @throws IOException
	 */
	boolean delete(CoreIdentifier core, List<String> ids) throws SolrServerException, IOException;

	/**
	 * Shortcut for {@link org.apache.solr.client.solrj.SolrServer#deleteById(String)}.
	 * @param core
	 * @param id
	 * @return See {@link org.apache.solr.client.solrj.SolrServer#deleteById(java.util.List)}
	 * @throws SolrServerException
	 * @throws IOException
	 */
	boolean delete(CoreIdentifier core, String id) throws SolrServerException, IOException;

	/**
	 * Deletes by a givens query.
	 * @param core
	 * @param query
	 * @return See {@link org.apache.solr.client.solrj.SolrServer#deleteByQuery(String)}
	 */
	boolean deleteByQuery(CoreIdentifier core, String query);

	/**
	 * Shortcut for {@link org.apache.solr.client.solrj.SolrServer#commit() commit}.
	 * @param core
	 * @return See {@link org.apache.solr.client.solrj.SolrServer#commit()}
	 */
	boolean commit(CoreIdentifier core);

	/**
	 * Shortcut for {@link org.apache.solr.client.solrj.SolrServer#query(org.apache.solr.client.solrj.SolrQuery)}.
	 * @param core
	 * @param query
	 * @return See {@link org.apache.solr.client.solrj.SolrServer#query(org.apache.solr.client.solrj.SolrQuery)}
	 */
	QueryResponse query(CoreIdentifier core, SolrQuery query);

	/**
	 * Executes a grouped query
	 * @param core
	 * @param query
	 * @return
	 */
	List<GroupCommand> groupQuery(CoreIdentifier core, SolrQuery query);

	/**
	 * Executes a faceted query.
	 * @param core
	 * @param query
	 * @return
	 */
	List<FacetField> facetedQuery(CoreIdentifier core, SolrQuery query);

}
