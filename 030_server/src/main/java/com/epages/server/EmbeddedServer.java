package com.epages.server;

/**
 * A server embedded in this process.
 */
public interface EmbeddedServer {

    void start();

    void stop();

    /**
     * Tells callers whether the server is running before they start or stop it again.
     */
    boolean isStarted();
}
