/*
 * Builds the Jetty Server through the shared ServerProvider with the "test"-named configuration,
 * then has Guice register a RestRequestTestHandler.
 */
package com.epages.ws.rs.jersey.inject;

import com.epages.server.ServerProvider;
import com.epages.server.config.ServerConfiguration;
import com.epages.server.handler.AccessLoggerContextHandler;
import com.epages.server.handler.LoggerContextHandler;
import com.google.inject.Inject;

import javax.inject.Named;

import org.eclipse.jetty.util.thread.ThreadPool;

public class TestServerProvider extends ServerProvider {

    @Inject
    public TestServerProvider(@Named("test") ServerConfiguration config, ThreadPool threadPool, LoggerContextHandler loggerContextHandler,
                              AccessLoggerContextHandler accessLoggerContextHandler) {

        super(config, threadPool, loggerContextHandler, accessLoggerContextHandler);
    }

    /**
     * Guice calls this injected method after construction, so the handler is registered once the
     * base constructor has run.
     */
    @Inject
    public void registerHandlers(final RestRequestTestHandler restHandler) {
        super.registerHandlers(restHandler);
    }
}
