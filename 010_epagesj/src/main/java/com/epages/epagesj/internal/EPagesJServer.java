/*
 * Wraps the Jetty server injected under the name epagesj in the shared embedded-server base class.
 */
package com.epages.epagesj.internal;

import com.epages.server.BaseEmbeddedServer;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.jetty.server.Server;

public class EPagesJServer extends BaseEmbeddedServer {

    @Inject
    public EPagesJServer(@Named("epagesj") Server server) {
        super(server);
    }
}
