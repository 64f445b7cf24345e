/*
 * Jetty context that mounts logback's ViewStatusMessagesServlet at the root of /logger, so its
 * status page answers there.
 */
package com.epages.server.handler;

import ch.qos.logback.classic.ViewStatusMessagesServlet;

import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Displays current logger status messages on /logger.
 */
public class LoggerContextHandler extends ServletContextHandler {

    private static final ServletHolder SERVLET_HOLDER = new ServletHolder(ViewStatusMessagesServlet.class);

    public LoggerContextHandler() {
        setContextPath("/logger");
        addServlet(SERVLET_HOLDER, "/");
    }

}
