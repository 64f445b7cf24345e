package com.epages.solrclient.core.internal;

import com.epages.index.entities.Index;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.core.CoreIdentifier;
import com.epages.solrclient.core.CoreLookup;

import javax.inject.Inject;

/**
 * Maps every index to one configured core path; only the group varies, and it is taken from the
 * datasource.
 */
final class SingleCoreLookup implements CoreLookup {

	private final SolrClientConfiguration config;

	@Inject
	public SingleCoreLookup(SolrClientConfiguration config) {
		this.config = config;
	}

	/**
	 * Gets the name of the Core identified by the given {@link Index index}.
	 * 
	 * @param index the DTO containing a datasourceName and an indexType
	 *            to distinct.
	 */
	@Override
	public CoreIdentifier get(Index index) {
		// Rejects a null index here, so callers get an explicit error and not a
		// NullPointerException later.
		if (index == null) {
			throw new IllegalArgumentException("index cannot be null");
		}
		return new CoreIdentifier(config.getSingleCorePath(), config.getDatasourceGroup(index.getDatasourceName()));
	}

}
