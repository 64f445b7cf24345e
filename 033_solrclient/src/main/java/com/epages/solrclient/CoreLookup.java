/*
 * Resolves which Solr core identifier to use for a given Index.
 */
package com.epages.solrclient;

import com.epages.index.entities.Index;

public interface CoreLookup {
    CoreIdentifier get(Index indexLocation);
}
