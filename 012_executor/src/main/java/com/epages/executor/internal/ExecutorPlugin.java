/*
 * Registers the executor and its configuration with Guice as singletons. The interface binding and
 * the AutoCloseable binding named "executor" both link to the singleton EPJExecutorImpl, so all
 * three resolve to one instance.
 */
package com.epages.executor.internal;

import com.epages.commons.plugin.Plugin;
import com.epages.executor.EPJExecutor;
import com.epages.executor.ExecutorConfiguration;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.name.Names;

/**
 * A plugin binding the executor and its configuration.
 * 
 */
public final class ExecutorPlugin extends AbstractModule implements Plugin {

	
	/* (non-Javadoc)
	 * @see com.google.inject.AbstractModule#configure()
	 */
	@Override
	protected void configure() {
		bind(ExecutorConfiguration.class).to(ExecutorConfigurationImpl.class).in(Scopes.SINGLETON);
		// Without this singleton scope on the concrete class, the two linked bindings below could
		// produce separate executors.
		bind(EPJExecutorImpl.class).in(Scopes.SINGLETON);
		bind(EPJExecutor.class).to(EPJExecutorImpl.class).in(Scopes.SINGLETON);
		bind(AutoCloseable.class)
		.annotatedWith(Names.named("executor"))
		.to(EPJExecutorImpl.class)
		.in(Scopes.SINGLETON);
	}
	
}
