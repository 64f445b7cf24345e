/*
 * Guice module, also exposed as a Plugin, that wires the thread pool, the logging context handler
 * and the named shutdown coordinator.
 */
package com.epages.server.inject;

import com.epages.commons.plugin.Plugin;
import com.epages.commons.shutdown.ShutdownAppCoordinator;
import com.epages.server.config.ThreadPoolConfig;
import com.epages.server.config.ThreadPoolProvider;
import com.epages.server.config.internal.ThreadPoolConfigImpl;
import com.epages.server.handler.LoggerContextHandler;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.name.Names;

import javax.inject.Singleton;

import org.eclipse.jetty.util.component.LifeCycle;
import org.eclipse.jetty.util.thread.ThreadPool;

public class ServerPlugin extends AbstractModule implements Plugin {

    @Override
    protected void configure() {
    	
    	bind(ThreadPoolConfig.class).to(ThreadPoolConfigImpl.class).in(Singleton.class);
        // Bound without a scope, so each injection of ThreadPool goes through the provider again.
        bind(ThreadPool.class).toProvider(ThreadPoolProvider.class);
        // Built when the injector is created rather than on first use.
        bind(LoggerContextHandler.class).asEagerSingleton();
        // Singleton scope means the listener and every other user of the named LifeCycle share one
        // coordinator instance.
        bind(LifeCycle.class).annotatedWith(Names.named("coordinator")).to(ShutdownAppCoordinator.class).in(Scopes.SINGLETON);
        
    }

}
