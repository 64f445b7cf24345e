/*
 * Guice provider that picks the fallback strategy once, when it is constructed, from
 * SearchConfig.useFallbackQuery(): the query-shortening strategy when it is true, the pass-through
 * one otherwise.
 */
package com.epages.search.internal.fallback;

import com.epages.search.internal.SearchConfig;

import javax.inject.Inject;
import javax.inject.Provider;

public class FallbackSearchStrategyProvider implements Provider<FallbackSearchStrategy> {

	private final FallbackSearchStrategy strategy;
	
	@Inject
	public FallbackSearchStrategyProvider(SearchConfig config) {
		strategy = selectStrategy(config);
	}
	
	private FallbackSearchStrategy selectStrategy(SearchConfig config) {
		if(config.useFallbackQuery())
			return SimpleFallbackSearchStrategy.Instance;
		return NoFallbackSearchStrategy.Instance;
	}

	@Override
	public FallbackSearchStrategy get() {
		// Returns the same enum singleton on every call, so a config change after construction is
		// not seen here.
		return strategy;
	}

	
}
