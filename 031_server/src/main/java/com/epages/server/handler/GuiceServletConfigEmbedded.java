/*
 * Ties a lifecycle object, which the constructor fetches from the injector under the name
 * coordinator, to the servlet context. It is started right after Guice's own context setup and
 * stopped just before Guice's teardown. A failed start aborts context initialization with an
 * IllegalStateException, while a failed stop is only logged so that the remaining teardown still
 * runs.
 */
package com.epages.server.handler;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.google.inject.servlet.GuiceServletContextListener;

import javax.inject.Inject;
import javax.servlet.ServletContextEvent;

import org.eclipse.jetty.util.component.LifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuiceServletConfigEmbedded extends GuiceServletContextListener {
	private static final Logger Logger = LoggerFactory
			.getLogger(GuiceServletConfigEmbedded.class);
	private final Injector injector;
	private final LifeCycle shutdownAppCoordinator;

	@Inject
	public GuiceServletConfigEmbedded(Injector injector) {
		this.injector = injector;
		// Looked up eagerly, so the named LifeCycle binding must already exist when this listener
		// is created; ServerPlugin supplies it as a singleton.
		shutdownAppCoordinator = injector.getInstance(Key.get(LifeCycle.class,
				Names.named("coordinator")));
	}

	public Injector getInjector() {
		return injector;
	}

	@Override
	public void contextInitialized(ServletContextEvent servletContextEvent) {
		Logger.debug("contextInitialized called");
		super.contextInitialized(servletContextEvent);
		try {
			shutdownAppCoordinator.start();
		} catch (Exception e) {
			throw new IllegalStateException(
					"Fatal error: cannot initialize application shutdown manager",
					e);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent servletContextEvent) {
		Logger.debug("contextDestroyed called");
		try {
			shutdownAppCoordinator.stop();
		} catch (Exception e) {
			Logger.error("failed to close service correctly", e);
		}
		super.contextDestroyed(servletContextEvent);
	}
}
