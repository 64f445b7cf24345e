/*
 * Servlet context at the configured context path that sends requests matching the path spec
 * through GuiceFilter. It also registers the Guice servlet listener.
 */
package com.epages.epagesj.internal;

import com.epages.server.config.ServerConfiguration;
import com.epages.server.handler.EmptyServlet;
import com.google.inject.Inject;
import com.google.inject.servlet.GuiceFilter;

import javax.inject.Named;
import javax.servlet.ServletContextListener;

import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class RestRequestHandler extends ServletContextHandler {

    @Inject
    public RestRequestHandler(@Named("epagesj") ServerConfiguration config, ServletContextListener guiceServletListener) {
        setContextPath(config.getContextPath());
        addEventListener(guiceServletListener);

        addFilter(GuiceFilter.class, config.getPathSpec(), null);
        // Catch-all servlet that gives Jetty a target behind the filter, so requests the filter
        // passes on still reach a servlet.
        addServlet(new ServletHolder(EmptyServlet.class), "/*");
    }
}
