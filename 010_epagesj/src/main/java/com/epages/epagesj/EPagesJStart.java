package com.epages.epagesj;

import com.epages.commons.plugin.PluginServiceLoader;
import com.epages.epagesj.internal.EPagesJServer;
import com.epages.server.BaseDaemonServer;
import com.epages.server.EmbeddedServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EPagesJStart extends BaseDaemonServer {

    private static final Logger log = LoggerFactory.getLogger(EPagesJStart.class);
    /**
     * The embedded server is created once per class load, so every instance, including the
     * throwaway ones made by start(String[]) and stop(String[]), drives this same server.
     */
    private static final EmbeddedServer server = new PluginServiceLoader().getInstance(EPagesJServer.class);

    /**
     * Process can be started via main-method instantiating this class,
     * or driven through the daemon start() and stop() methods.<br>
     * If the embedded server fails to start System.exit(-1) will be called.<br>
     * After the service is stopped System.exit(0) is called in order to clean
     * up well.
     */
    public EPagesJStart() {
        log.info("calling EpagesJStart()");
    }

    public static void main(String[] argv) throws Exception {
        log.info("calling main()");

        // Only a first argument of exactly "stop" stops the server. No arguments, or any other
        // first argument, starts it.
        if (argv != null && argv.length > 0 && "stop".equals(argv[0])) {
            stop(null);
        } else {
            start(null);
        }
    }

    public static void start(String[] args) throws Exception {
        log.info("calling EpagesJStart.start()");
        new EPagesJStart().start();
    }

    public static void stop(String[] args) throws Exception {
        log.info("calling stop() statically");
        new EPagesJStart().stop();
    }

    @Override
    public void start() throws Exception {
        log.info("calling start() non-statically");
        // The daemon base is started before the embedded server.
        super.start();
        try {
            server.start();
        } catch (Exception e) {
            System.exit(-1);
        }
        log.info("EPagesJ started");
    }

    @Override
    public void stop() throws Exception {
        log.info("calling stop() non-statically");
        super.stop();
        server.stop();
        log.info("done stopping");
        // The process exits with 0 even if non-daemon threads are still running. If server.stop()
        // throws, this line is never reached.
        System.exit(0);
    }

}
