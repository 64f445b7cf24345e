/*
 * Builds the epagesj Jetty server through the shared ServerProvider base from the named
 * configuration, a thread pool and two logging handlers. After construction, Guice calls both
 * injected methods. One attaches the REST handler. The other hands five named closeable resources
 * to the global shutdown register.
 */
package com.epages.epagesj.internal;

import com.epages.commons.shutdown.ShutdownActionRegister;
import com.epages.server.ServerProvider;
import com.epages.server.config.ServerConfiguration;
import com.epages.server.handler.AccessLoggerContextHandler;
import com.epages.server.handler.LoggerContextHandler;
import com.google.inject.Inject;

import javax.inject.Named;

import org.eclipse.jetty.util.thread.ThreadPool;

public class EPagesJServerProvider extends ServerProvider {

    @Inject
    public EPagesJServerProvider(
        @Named("epagesj") ServerConfiguration config,
        ThreadPool threadPool,
        LoggerContextHandler loggerContextHandler,
        AccessLoggerContextHandler accessLoggerContextHandler) {
        super(config, threadPool, loggerContextHandler, accessLoggerContextHandler);
    }

    /**
     * Guice calls this after the constructor and supplies a RestRequestHandler that it builds from
     * the same epagesj configuration.
     */
    @Inject
    public void registerHandlers(RestRequestHandler restHandler) {
        super.registerHandlers(restHandler);
    }

    /**
     * Adding up all shutdown hooks from other instances
     */
    @Inject
    public void registerShutdownHooks(
        @Named("executor") AutoCloseable executor,
        @Named("httpClientProvider") AutoCloseable httpClientProvider,
        @Named("taskDao") AutoCloseable taskDao,
        @Named("dataSourceLookup") AutoCloseable dataSourceLookup,
        @Named("solrServerLookup") AutoCloseable solrServerLookup) {
        // Each resource arrives only as an AutoCloseable bound by name elsewhere, and this
        // provider keeps no reference of its own to any of them.
        ShutdownActionRegister.INSTANCE.addAction(executor);
        ShutdownActionRegister.INSTANCE.addAction(httpClientProvider);
        ShutdownActionRegister.INSTANCE.addAction(taskDao);
        ShutdownActionRegister.INSTANCE.addAction(dataSourceLookup);
        ShutdownActionRegister.INSTANCE.addAction(solrServerLookup);
    }
}
