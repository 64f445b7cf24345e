/*
 * Guice module that sets up the server's shared services: a singleton thread-pool configuration, a
 * ThreadPool built by a provider, an eagerly created LoggerContextHandler, and one
 * ShutdownCoordinator exposed as a LifeCycle.
 */
package com.epages.server.inject;

import com.epages.commons.plugin.Plugin;
import com.epages.server.config.ThreadPoolConfig;
import com.epages.server.config.ThreadPoolProvider;
import com.epages.server.config.internal.ThreadPoolConfigImpl;
import com.epages.server.handler.LoggerContextHandler;
import com.epages.server.shutdown.Coordinator;
import com.epages.server.shutdown.ShutdownCoordinator;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

import javax.inject.Singleton;

import org.eclipse.jetty.util.component.LifeCycle;
import org.eclipse.jetty.util.thread.ThreadPool;

public class ServerPlugin extends AbstractModule implements Plugin
{
  @Override
  protected void configure()
  {
    bind(ThreadPoolConfig.class).to(ThreadPoolConfigImpl.class).in(Singleton.class);
    // The binding has no scope, so Guice calls the provider on every injection.
    bind(ThreadPool.class).toProvider(ThreadPoolProvider.class);
    bind(LoggerContextHandler.class).asEagerSingleton();
    // Only injection points marked @Coordinator receive this LifeCycle, and all of them share one
    // instance.
    bind(LifeCycle.class).annotatedWith(Coordinator.class).to(ShutdownCoordinator.class).in(Scopes.SINGLETON);
  }
}
