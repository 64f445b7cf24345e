/*
 * Wraps an injected Jetty Server behind the EmbeddedServer lifecycle. The checked exceptions from
 * Jetty's start and stop become unchecked RuntimeIOException, so callers need no throws clause.
 */
package com.epages.server;

import javax.inject.Inject;

import org.eclipse.jetty.io.RuntimeIOException;
import org.eclipse.jetty.server.Server;

/**
 * An abstract default embedded server implementation.
 * It does not start the server if it is already running.
 */
public abstract class BaseEmbeddedServer implements EmbeddedServer {

    private final Server server;

    @Inject
    public BaseEmbeddedServer(Server server) {
        this.server = server;
    }

    @Override
    public void start() {
        // The running check turns a repeated start into a no-op; stop has no such guard and always
        // calls Jetty.
        if (!server.isRunning()) {
            try {
                server.start();
            } catch (Exception e) {
                throw new RuntimeIOException(e);
            }
        }
    }

    @Override
    public void stop() {
        try {
            server.stop();
        } catch (Exception e) {
            throw new RuntimeIOException(e);
        }
    }

    @Override
    public boolean isStarted() {
        return server.isStarted();
    }
}
