package com.epages.solrclient;

import com.epages.solrclient.core.CoreIdentifier;

import java.net.URL;

/**
 * SolrClient configuration.
 */
public interface SolrClientConfiguration {

	/**
	 * Defines the size of the blocking queue, which is located right before
	 * worker processes to batch solr documents.
	 *
	 * @return queue size
	 */
	int getQueueSize();

	/**
	 * Returns the thread count for the {@link com.epages.solrclient.SolrClient}
	 * when executing asynchronous updates.
	 */
	int getThreadCount();

	/**
	 * Defines the count of documents send to Solr with a single request.
	 */
	int getDocumentBatchSize();

	/**
	 * Get a root solr server URL for given datasource.
	 * @param datasource
	 * @return server base URL
	 */
	URL getMasterServerBaseURL(String datasource);

	/**
	 * Returns the used URL for a given Core
	 */
	URL getMasterURL(CoreIdentifier core);

	/**
	 * Returns all used URLs for a given Core to read data (select)
	 */
	String[] getSlaveURLs(CoreIdentifier core);

	/**
	 * Defines the time, a solr document should be added to the server when there
	 * is no explicit commit. This is for the purpose of reducing the count
	 * of solr commits (especially caused by replications).
	 *
	 * @return time in milliseconds
	 */
	int getCommitWithinMs();

	/**
	 * Returns the name of the singe core.
	 * @return name of the core
	 */
	String getSingleCorePath();

	/**
	 * Any queries sent to solr that are marked with "debug=timing" are logged at info level if it is debug enabled.
	 * This flag enforces debug level.
	 * @return true if enforce, false if not.
	 */
	boolean isDebugQuery();

	/**
	 * Calculates the group of a given datasource (e.g. mandant)
	 * @param datasourceName the name of the datasource
	 * @return the groupid
	 */
	String getDatasourceGroup(String datasourceName);

	/**
	 * @return the maximum connections number for the HTTP reader, see org.apache.http.impl.conn
	 */
	int getMaxHttpReaderConnections();

}
