/*
 * Jetty context that mounts the Guice servlet pipeline under the configured context path, using
 * the "test"-named configuration and listener bound in RestPlugin.
 */
package com.epages.ws.rs.jersey.inject;

import com.epages.server.config.ServerConfiguration;
import com.epages.server.handler.EmptyServlet;
import com.google.inject.Inject;
import com.google.inject.servlet.GuiceFilter;

import javax.inject.Named;
import javax.servlet.ServletContextListener;

import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class RestRequestTestHandler extends ServletContextHandler {

    @Inject
    public RestRequestTestHandler(@Named("test") ServerConfiguration config, @Named("test") ServletContextListener guiceServletListener) {
        setContextPath(config.getContextPath());

        addEventListener(guiceServletListener);
        addFilter(GuiceFilter.class, config.getPathSpec(), null);
        addServlet(new ServletHolder(EmptyServlet.class), "/*");
    }
}
