/*
 * Guice module that binds the executor configuration and the executor as singletons. The executor
 * interface and the LifeCycle named "executor" both lead to the one EPJExecutorImpl instance.
 */
package com.epages.executor.internal;

import com.epages.commons.plugin.Plugin;
import com.epages.executor.EPJExecutor;
import com.epages.executor.ExecutorConfiguration;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.name.Names;

import org.eclipse.jetty.util.component.LifeCycle;

public final class ExecutorPlugin extends AbstractModule implements Plugin {

    @Override
    protected void configure() {
        bind(ExecutorConfiguration.class).to(ExecutorConfigurationImpl.class).in(Scopes.SINGLETON);
        // Scopes the concrete class itself, so the two linked bindings below resolve to the same
        // instance.
        bind(EPJExecutorImpl.class).in(Scopes.SINGLETON);
        bind(EPJExecutor.class).to(EPJExecutorImpl.class).in(Scopes.SINGLETON);
        bind(LifeCycle.class).annotatedWith(Names.named("executor")).to(EPJExecutorImpl.class).in(Scopes.SINGLETON);
    }

}
