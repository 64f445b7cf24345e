package com.epages.server.config;

import java.net.InetSocketAddress;
import java.net.URI;

/**
 * application server configuration interface
 */
public interface ServerConfiguration {

    /**
     * @return the port number this server listens at
     */
    int getPort();

    /**
     * @return a InetSocketAddress by the given host and port
     */
    InetSocketAddress getInetSocketAddress();

    /**
     * @return an URI by the given host and port
     */
    URI getURI();

    /**
     * @return the servers context path of the web application
     */
    String getContextPath();

    /**
     * @return the servers path specification
     */
    String getPathSpec();

    /**
     * @return the true if directories should be listed
     */
    boolean getDirectoriesListed();

    /**
     * @return base directory or url of a webapp or context
     */
    String getResourceBase();

    /**
     * @return a value if the dateheader should send by the server
     */
    boolean getSendDateHeader();

    /**
     * @return the timeout for the GracefullShutdownInMillis feature in millis
     */
    int getGracefullShutdownInMillis();

    /**
     * @return true if the server should shutdown at jvm shutdown
     */
    boolean getStopAtShutdown();

    /**
     * @return gets the logconfigfilename
     */
    String getRequestLogConfigFilename();

    /**
     * @return true if the requesterlogger is enabled.
     */
    boolean isRequestLoggerEnabled();

}
