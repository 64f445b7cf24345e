package com.epages.server;

import ch.qos.logback.access.AccessConstants;
import ch.qos.logback.access.jetty.RequestLogImpl;

import com.epages.server.config.ServerConfiguration;
import com.epages.server.handler.AccessLoggerContextHandler;
import com.epages.server.handler.LoggerContextHandler;
import com.epages.server.inject.RequestLogHandlerProvider;
import com.google.inject.Provider;

import java.util.logging.LogManager;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.DefaultHandler;
import org.eclipse.jetty.server.handler.HandlerCollection;
import org.eclipse.jetty.server.handler.RequestLogHandler;
import org.eclipse.jetty.util.thread.ThreadPool;
import org.slf4j.bridge.SLF4JBridgeHandler;

/**
 * This is an abstract wrapper class around the production Server instance (provider).
 * It implements also the default initialization of the server and there handlers.
 */
public abstract class ServerProvider implements Provider<Server> {

    /**
     * Handlers are added in registerHandlers before or after get, and every server built by get
     * shares this one collection.
     */
    protected final HandlerCollection handlers = new HandlerCollection();
    protected final ThreadPool threadPool;
    protected final ServerConfiguration config;
    private final LoggerContextHandler loggerContextHandler;
    private final RequestLogHandlerProvider requestLoggerProvider;
    private final AccessLoggerContextHandler accessLoggerContextHandler;

    // static code block to configure the log handler and to bridge from JDK to SLF4J logger
    static {
        // The reset drops the JDK's default console handlers first, so records bridged to SLF4J
        // are not also printed twice.
        LogManager.getLogManager().reset();
        // This runs once per class load, before any provider instance exists, so JDK logging from
        // the server is routed to SLF4J from the start.
        SLF4JBridgeHandler.install();
    }

    public ServerProvider(ServerConfiguration config,
                          ThreadPool threadPool,
                          LoggerContextHandler loggerContextHandler,
                          AccessLoggerContextHandler accessLoggerContextHandler) {
        this.config = config;
        this.threadPool = threadPool;
        this.loggerContextHandler = loggerContextHandler;
        this.accessLoggerContextHandler = accessLoggerContextHandler;
        // The request log provider is built from the same configuration, so enabling or disabling
        // request logging is decided by config.
        requestLoggerProvider = new RequestLogHandlerProvider(config);
    }

    @Override
    public Server get() {
        // Each call builds a new server bound to the configured address; only the handler
        // collection and thread pool are shared.
        Server server = new Server(config.getInetSocketAddress());

        server.setHandler(handlers);
        server.setThreadPool(threadPool);
        server.setSendDateHeader(config.getSendDateHeader());
        server.setStopAtShutdown(config.getStopAtShutdown());
        // The graceful shutdown timeout is in milliseconds, 2500 by default.
        server.setGracefulShutdown(config.getGracefullShutdownInMillis());

        return server;
    }

    /**
     * subclasses need to inject a concrete context handler and pass it over to this method
     *
     * @param handler a concrete context handler implementation
     */
    protected void registerHandlers(ContextHandler handler) {
        ContextHandlerCollection contextHandlerCollection = new ContextHandlerCollection();
        // The subclass context is added before the logger and access logger contexts in one context
        // collection, and that collection is placed before the default handler.
        contextHandlerCollection.addHandler(handler);
        contextHandlerCollection.addHandler(loggerContextHandler);
        contextHandlerCollection.addHandler(accessLoggerContextHandler);
        handlers.addHandler(contextHandlerCollection);
        // The default handler comes after the contexts so it only answers requests that the
        // contexts did not match.
        handlers.addHandler(new DefaultHandler());
        RequestLogHandler logger = requestLoggerProvider.get();
        // The request log handler is optional; when the provider returns null, no request logging
        // handler is added. Otherwise its status manager is handed to the access logger page.
        if (logger != null) {
            handlers.addHandler(logger);
            accessLoggerContextHandler.setAttribute(AccessConstants.LOGBACK_STATUS_MANAGER_KEY,
                    ((RequestLogImpl) logger.getRequestLog()).getStatusManager());
        }

    }

}
