/*
 * Turns the server configuration into a Jetty RequestLogHandler backed by logback-access, whose
 * settings come from the configured file.
 */
package com.epages.server.inject;

import ch.qos.logback.access.jetty.RequestLogImpl;

import com.epages.server.config.ServerConfiguration;
import com.google.inject.Provider;

import org.eclipse.jetty.server.handler.RequestLogHandler;

/**
 * Builds the request log handler that writes through logback-access, or null when the request
 * logger is disabled.
 */
public class RequestLogHandlerProvider implements Provider<RequestLogHandler> {

    private final ServerConfiguration config;

    public RequestLogHandlerProvider(ServerConfiguration config) {
        this.config = config;
    }

    @Override
    public RequestLogHandler get() {
        if (!config.isRequestLoggerEnabled()) {
            // A null handler stands for no request log, so whoever uses this provider must accept
            // null.
            return null;
        }
        RequestLogImpl requestLog = new RequestLogImpl();
        // This names logback-access's configuration file, which decides where and how requests are
        // logged.
        requestLog.setFileName(config.getRequestLogConfigFilename());
        RequestLogHandler handler = new RequestLogHandler();
        handler.setRequestLog(requestLog);
        return handler;
    }
}
