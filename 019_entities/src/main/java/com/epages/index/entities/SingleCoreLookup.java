/*
 * Maps any index to a single Solr core: the core path comes from configuration, and only the
 * index's datasource name chooses the datasource group, while the resource GUID is ignored.
 */
package com.epages.index.entities;

import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.core.CoreIdentifier;

import javax.inject.Inject;

final class SingleCoreLookup implements CoreLookup {

	private final SolrClientConfiguration config;

	@Inject
	public SingleCoreLookup(SolrClientConfiguration config) {
		this.config = config;
	}

	@Override
	public CoreIdentifier get(Index index) {
		if (index == null) {
			throw new IllegalArgumentException("index cannot be null");
		}
		return new CoreIdentifier(config.getSingleCorePath(),
				config.getDatasourceGroup(index.getDatasourceName()));
	}

}
