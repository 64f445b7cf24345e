/*
 * Wraps an injected Jetty Server behind the EmbeddedServer interface and turns checked exceptions
 * from start, join and stop into unchecked RuntimeIOExceptions.
 */
package com.epages.server;

import javax.inject.Inject;

import org.eclipse.jetty.io.RuntimeIOException;
import org.eclipse.jetty.server.Server;

public abstract class BaseEmbeddedServer implements EmbeddedServer {
    private final Server server;

    @Inject
    public BaseEmbeddedServer(Server server) {
        this.server = server;
    }

    @Override
    public void start() {
        // The running check makes a repeated start a no-op, and because join blocks, start returns
        // only after the server has stopped.
        if (!server.isRunning()) {
            try {
                server.start();
                // blocks the calling thread until the server has stopped
                server.join();
            } catch (Exception e) {
                throw new RuntimeIOException(e);
            }
        }
    }

    @Override
    public void stop() {
        try {
            // Not guarded by a state check, so the call reaches Jetty even when the server is not
            // running.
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
