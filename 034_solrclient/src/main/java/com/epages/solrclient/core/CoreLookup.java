package com.epages.solrclient.core;

import com.epages.index.entities.Index;

/**
 * Provides the core identifier for the given index.
 */
public interface CoreLookup {

	/**
	 * Returns the core identifier for a give index.
	 *
	 * @param index indey
	 * @return core identifier
	 */
	CoreIdentifier get(Index index);

}
