package com.epages.solrclient.core;

import java.io.IOException;

import org.apache.solr.client.solrj.SolrServerException;

/**
 * Manages Solr Cores.
 */
public interface CoreService {

	/**
	 * Creates a Solr core in a Solr server infrastructure.
	 * @param core the core identifier
	 * @return true if the core has been created.
	 */
	boolean create(CoreIdentifier core);

	/**
	 * Drops the Solr core completely from a Solr server infrastructure.
	 * @param core the core identifier
	 * @return true if the core has been removed.
	 */
	boolean drop(CoreIdentifier core);

	/**
	 * Checks if a core exists.
	 * @param core the core identifier
	 * @return true exists, otherwise false
	 */
	boolean exist(CoreIdentifier core);

	/**
	 * Swaps one core with another.
	 * @param core1 one core identifier
	 * @param core2 another core identifier
	 * @return true if swapped, otherwise false
	 */
	boolean swap(CoreIdentifier core1, CoreIdentifier core2);

	/**
	 * Renames a core.
	 * @param fromCore old core name
	 * @param toCore new core name
	 * @return true if renamed, otherwise false.
	 */
	boolean renameFromTo(CoreIdentifier fromCore, CoreIdentifier toCore);

	/**
	 * Gets all core info in the solr cloud.
	 * @return all available cores
	 */
	CoreInfos getCores();

	/**
	 * Gets the core infos by a given core name, the core string must follow the form "core:groupID".
	 * @param core must follow the form "core:groupID"
	 * @return the requested core infos
	 */
	CoreInfos getCores(String core);

	/**
	 * Gets the core infos by a given combination of core name and group name.
	 * @param core the core name (e.g. "shop")
	 * @param group the group name (e.g. "pos")
	 * @return the requested core infos
	 */
	CoreInfos getCores(String core, String group);

	/**
	 * Gets all core info of cores that should be optimized (optimization is estimated by segment count).
	 * @return all core info data of each optimizable core.
	 */
	CoreInfos getOptimizableCores();

	/**
	 * Optimizes the core on a Solr server
	 * @param core the core name to be optimized
	 * @throws SolrServerException
	 * @throws IOException
	 */
	void optimize(CoreInfo core) throws SolrServerException, IOException;

}
