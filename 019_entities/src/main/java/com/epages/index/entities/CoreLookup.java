package com.epages.index.entities;

import com.epages.solrclient.CoreIdentifier;

/**
 * Resolves which Solr core an index lives in.
 */
public interface CoreLookup {
	
	/**
	 * SingleCoreLookup rejects a null index.
	 */
	CoreIdentifier get(Index index);
}
