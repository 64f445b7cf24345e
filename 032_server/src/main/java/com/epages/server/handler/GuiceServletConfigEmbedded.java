/*
 * Servlet context listener that hands guice-servlet an injector built elsewhere and received
 * through constructor injection, instead of creating its own. Lifecycle events are logged at debug
 * level and then passed on unchanged.
 */
package com.epages.server.handler;

import com.google.inject.Injector;
import com.google.inject.servlet.GuiceServletContextListener;

import javax.inject.Inject;
import javax.servlet.ServletContextEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuiceServletConfigEmbedded extends GuiceServletContextListener
{
  private static final Logger Logger = LoggerFactory.getLogger(GuiceServletConfigEmbedded.class);

  private final Injector injector;

  @Inject
  public GuiceServletConfigEmbedded(final Injector injector)
  {
    this.injector = injector;
  }

  @Override
  public Injector getInjector()
  {
    // Returns the same injected instance on every call, so the servlet context uses the
    // application's existing bindings.
    return injector;
  }

  @Override
  public void contextInitialized(ServletContextEvent servletContextEvent)
  {
    Logger.debug("contextInitialized called");
    // The superclass call is required; without it the injector is never registered with the
    // servlet context.
    super.contextInitialized(servletContextEvent);
  }

  @Override
  public void contextDestroyed(ServletContextEvent servletContextEvent)
  {
    Logger.debug("contextDestroyed called");
    super.contextDestroyed(servletContextEvent);
  }
}
