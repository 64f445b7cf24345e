/*
 * Gives each Commons Daemon lifecycle callback a default body that only writes a debug log entry.
 * A concrete subclass therefore overrides just the phases it needs, and the daemon runtime drives
 * init, start, stop and destroy.
 */
package com.epages.server;

import org.apache.commons.daemon.Daemon;
import org.apache.commons.daemon.DaemonContext;
import org.apache.commons.daemon.DaemonInitException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * an abstract implementation of a daemon
 */
public abstract class BaseDaemonServer implements Daemon {

    private static final Logger log = LoggerFactory.getLogger(BaseDaemonServer.class);

    @Override
    public void init(DaemonContext context) throws DaemonInitException, Exception {
        // context.toString() throws NullPointerException if the runtime passes a null context.
        log.debug("init() - {}", context.toString());
    }

    @Override
    public void start() throws Exception {
        log.debug("start()");
    }

    @Override
    public void stop() throws Exception {
        log.debug("stop()");
    }

    @Override
    public void destroy() {
        log.debug("destroy()");
    }

}
