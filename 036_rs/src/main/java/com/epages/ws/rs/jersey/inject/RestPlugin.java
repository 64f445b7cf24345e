/*
 * Guice module that routes every request path through Jersey's GuiceContainer with JSON POJO
 * mapping switched on, and binds the exception mappers, the root resource and the Jackson provider
 * as singletons. It also binds, under the name "test", the server configuration, a Jetty Server
 * provider and the servlet context listener that the test handler and provider inject.
 */
package com.epages.ws.rs.jersey.inject;

import com.epages.commons.plugin.Plugin;
import com.epages.server.config.ServerConfiguration;
import com.epages.server.handler.GuiceServletConfigEmbedded;
import com.epages.ws.rs.InfoResource;
import com.epages.ws.rs.ext.IOExceptionMapper;
import com.epages.ws.rs.ext.RuntimeExceptionMapper;
import com.google.inject.Scopes;
import com.google.inject.name.Names;
import com.sun.jersey.guice.JerseyServletModule;
import com.sun.jersey.guice.spi.container.servlet.GuiceContainer;

import java.util.Collections;

import javax.inject.Singleton;
import javax.servlet.ServletContextListener;

import org.codehaus.jackson.jaxrs.JacksonJaxbJsonProvider;
import org.eclipse.jetty.server.Server;

public class RestPlugin extends JerseyServletModule implements Plugin {

    @Override
    protected void configureServlets() {
        serve("/*").with(GuiceContainer.class, Collections.singletonMap("com.sun.jersey.api.json.POJOMappingFeature", "true"));

        // Eager, so the mapper providers are created when the injector starts, before the first
        // request.
        bind(RuntimeExceptionMapper.class).asEagerSingleton();
        bind(IOExceptionMapper.class).asEagerSingleton();

        bind(InfoResource.class).in(Scopes.SINGLETON);
        bind(JacksonJaxbJsonProvider.class).in(Scopes.SINGLETON);

        bind(ServerConfiguration.class).annotatedWith(Names.named("test")).to(TestServerConfigurationImpl.class).in(Singleton.class);
        bind(Server.class).annotatedWith(Names.named("test")).toProvider(TestServerProvider.class);
        bind(ServletContextListener.class).annotatedWith(Names.named("test")).to(GuiceServletConfigEmbedded.class).asEagerSingleton();
    }
}
