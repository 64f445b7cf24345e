/*
 * Guice module that makes each injection of FallbackSearchStrategy go through
 * FallbackSearchStrategyProvider, which picks the implementation from configuration.
 */
package com.epages.search.internal.fallback;

import com.epages.commons.plugin.Plugin;
import com.google.inject.AbstractModule;

public final class FallbackSearchPlugin extends AbstractModule implements Plugin {
	
	@Override
	protected void configure() {
		bind(FallbackSearchStrategy.class).toProvider(FallbackSearchStrategyProvider.class);
	}
}
