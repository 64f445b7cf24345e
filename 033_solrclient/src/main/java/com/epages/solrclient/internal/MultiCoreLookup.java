/*
 * Maps each Index to its own core, whose identifier is built from that index's datasource name and
 * resource GUID, so different indexes use different cores.
 */
package com.epages.solrclient.internal;

import com.epages.index.entities.Index;
import com.epages.solrclient.CoreIdentifier;
import com.epages.solrclient.CoreLookup;
import com.epages.solrclient.SolrClientConfiguration;

import javax.inject.Inject;

final class MultiCoreLookup implements CoreLookup {

    @Inject
    public MultiCoreLookup(SolrClientConfiguration config) {
    }

    @Override
    public CoreIdentifier get(Index index) {
        return new CoreIdentifier(index.getDatasourceName(), index.getResourceGUID());
    }
}
