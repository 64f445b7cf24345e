/*
 * Serves logback-access status messages under the /accessLogger context path by mounting logback's
 * status-view servlet at the context root.
 */
package com.epages.server.handler;

import ch.qos.logback.access.ViewStatusMessagesServlet;

import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Displays current access logger status messages on /accessLogger.
 */
public class AccessLoggerContextHandler extends ServletContextHandler {
    
    /**
     * Static, so every instance of this handler registers the same holder.
     */
    private static final ServletHolder SERVLET_HOLDER = new ServletHolder(ViewStatusMessagesServlet.class);

    public AccessLoggerContextHandler() {
        setContextPath("/accessLogger");
        addServlet(SERVLET_HOLDER, "/");
    }

}
