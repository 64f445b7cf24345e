package com.epages.index.entities;

import com.epages.plugin.Plugin;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

/**
 * Register concrete and abstract types related to handling index entities
 *
 */
public final class IndexEntitiesPlugin extends AbstractModule implements Plugin {

	@Override
	protected void configure() {
		// One shared lookup instance for the whole injector.
		bind(CoreLookup.class).to(SingleCoreLookup.class).in(Scopes.SINGLETON);
	}

}
