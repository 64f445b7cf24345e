/*
 * Guice module that wires the server's thread pool and logger context handler, sharing one pool
 * configuration instance.
 */
package com.epages.server.inject;

import com.epages.commons.plugin.Plugin;
import com.epages.server.config.ThreadPoolConfig;
import com.epages.server.config.ThreadPoolProvider;
import com.epages.server.config.internal.ThreadPoolConfigImpl;
import com.epages.server.handler.LoggerContextHandler;
import com.google.inject.AbstractModule;

import javax.inject.Singleton;

import org.eclipse.jetty.util.thread.ThreadPool;

/**
 * Initializes the server components such as the {@link ThreadPool}.
 */
public class ServerPlugin extends AbstractModule implements Plugin {
    
    @Override
    protected void configure() {
        bind(ThreadPoolConfig.class).to(ThreadPoolConfigImpl.class).in(Singleton.class);
        // Unscoped, so Guice calls the provider again at each injection point.
        bind(ThreadPool.class).toProvider(ThreadPoolProvider.class);
        // Created as soon as the injector is built, even if nothing requests it.
        bind(LoggerContextHandler.class).asEagerSingleton();
    }

}
