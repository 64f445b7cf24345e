/*
 * Bridges Guice's servlet listener to an embedded server by returning an injector that Guice
 * itself supplies instead of building one, and runs the registered shutdown actions when the
 * servlet context is torn down.
 */
package com.epages.server.handler;

import com.epages.commons.shutdown.ShutdownActionRegister;
import com.google.inject.Injector;
import com.google.inject.servlet.GuiceServletContextListener;

import javax.inject.Inject;
import javax.servlet.ServletContextEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends Guice ServletContextListener so it works within embedded mode.
 */
public class GuiceServletConfigEmbedded extends GuiceServletContextListener {

    private static final Logger Logger = LoggerFactory.getLogger(GuiceServletConfigEmbedded.class);
    private final Injector injector;

    @Inject
    public GuiceServletConfigEmbedded(Injector inj) {
        injector = inj;
    }

    @Override
    public Injector getInjector() {
        return injector;
    }

    @Override
    public void contextInitialized(ServletContextEvent servletContextEvent) {
        // The superclass call publishes the injector to the servlet context before the debug
        // message is logged.
        super.contextInitialized(servletContextEvent);
        Logger.debug("contextInitialized called");
    }

    @Override
    public void contextDestroyed(ServletContextEvent servletContextEvent) {
        super.contextDestroyed(servletContextEvent);
        Logger.debug("contextDestroyed called");
        // The register is closed after the superclass call, and any failure is logged and
        // swallowed so context shutdown still completes.
        try {
            ShutdownActionRegister.INSTANCE.close();
        } catch (Exception e) {
            Logger.error("failed to close service correctly", e);
        }
    }
}
