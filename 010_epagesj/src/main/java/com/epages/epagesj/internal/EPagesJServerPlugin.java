/*
 * Guice module that wires the epagesj server. The named server configuration is one shared
 * instance, each Server lookup is built by EPagesJServerProvider, and the servlet context listener
 * is created eagerly when the injector starts.
 */
package com.epages.epagesj.internal;

import com.epages.commons.plugin.Plugin;
import com.epages.server.config.ServerConfiguration;
import com.epages.server.handler.GuiceServletConfigEmbedded;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

import javax.inject.Singleton;
import javax.servlet.ServletContextListener;

import org.eclipse.jetty.server.Server;

public class EPagesJServerPlugin extends AbstractModule implements Plugin {

    @Override
    protected void configure() {

        bind(ServerConfiguration.class).annotatedWith(Names.named("epagesj")).to(EPagesJServerConfigurationImpl.class).in(Singleton.class);
        bind(Server.class).annotatedWith(Names.named("epagesj")).toProvider(EPagesJServerProvider.class);
        bind(ServletContextListener.class).to(GuiceServletConfigEmbedded.class).asEagerSingleton();
    }
}
