/*
 * Guice module wiring the core services, most of them as singletons.
 */
package com.epages.solrclient.core.internal;

import com.epages.commons.plugin.Plugin;
import com.epages.solrclient.core.CoreConfiguration;
import com.epages.solrclient.core.CoreLookup;
import com.epages.solrclient.core.CoreService;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

public final class CorePlugin extends AbstractModule implements Plugin {

	@Override
	protected void configure() {
		bind(CoreConfiguration.class).to(CoreConfigurationImpl.class).in(Scopes.SINGLETON);
		// Bound without a scope, so each injection of the builder asks the provider for a fresh
		// instance.
		bind(CoreAdminRequestBuilder.class).toProvider(CoreAdminRequestBuilderProvider.class);
		bind(CoreService.class).to(CoreServiceImpl.class).in(Scopes.SINGLETON);
		bind(CoreLookup.class).to(SingleCoreLookup.class).in(Scopes.SINGLETON);

		bind(CoreResource.class).in(Scopes.SINGLETON);
		bind(CoreOptimizer.class).in(Scopes.SINGLETON);
		// Eager, so the executor is built when the injector starts, which is what schedules the
		// optimizer.
		bind(CoreOptimizerExecutor.class).asEagerSingleton();
	}
}
