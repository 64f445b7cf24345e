/*
 * Guice module that wires the configuration classes. The composite, base configuration and
 * EPagesJConfiguration are eager singletons built when the injector is created, so register loads
 * the files at startup. Configuration comes from EPagesConfigProvider, and DataConfiguration comes
 * from DataConfigProvider.
 */
package com.epages.configuration.internal;

import com.epages.commons.plugin.Plugin;
import com.epages.configuration.api.EPagesJConfiguration;
import com.epages.configuration.api.EPagesJConfigurationImpl;
import com.google.inject.AbstractModule;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.DataConfiguration;

public final class ConfigurationPlugin extends AbstractModule implements Plugin {

	@Override
	protected void configure() {
		
		// A single CompositeConfiguration instance is shared by every class that injects it, so
		// all of them see the same sources.
		bind(CompositeConfiguration.class).asEagerSingleton();
		bind(EPagesBaseConfiguration.class).asEagerSingleton();
		
		bind(EPagesJConfiguration.class).to(EPagesJConfigurationImpl.class).asEagerSingleton();
		
		bind(Configuration.class).toProvider(EPagesConfigProvider.class).asEagerSingleton();
		bind(DataConfiguration.class).toProvider(DataConfigProvider.class);
		
	}

}
