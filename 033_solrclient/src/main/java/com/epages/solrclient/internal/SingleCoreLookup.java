/*
 * Routes every Index to one fixed core. The identifier is built once, at construction, from the
 * configured single core path.
 */
package com.epages.solrclient.internal;

import com.epages.index.entities.Index;
import com.epages.solrclient.CoreIdentifier;
import com.epages.solrclient.CoreLookup;
import com.epages.solrclient.SolrClientConfiguration;

import javax.inject.Inject;

final class SingleCoreLookup implements CoreLookup {

    private final CoreIdentifier core;

    @Inject
    public SingleCoreLookup(SolrClientConfiguration config) {
        core = new CoreIdentifier(config.getSingleCorePath());
    }

    @Override
    public CoreIdentifier get(Index index) {
        // A null index is rejected even though the returned core does not depend on it.
        if (index == null) {
            throw new IllegalArgumentException("index cannot be null");
        }
        return core;
    }

}
