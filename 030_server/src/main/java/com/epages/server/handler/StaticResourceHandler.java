/*
 * Serves static files from the configured resource base and, once Guice builds it, adds itself to
 * the shared Jetty handler collection.
 */
package com.epages.server.handler;

import com.epages.server.config.ServerConfiguration;
import com.google.inject.Inject;

import org.eclipse.jetty.server.handler.HandlerCollection;
import org.eclipse.jetty.server.handler.ResourceHandler;

public class StaticResourceHandler extends ResourceHandler {

    @Inject
    public StaticResourceHandler(ServerConfiguration config) {
        setDirectoriesListed(config.getDirectoriesListed());
        setResourceBase(config.getResourceBase());
    }

    /**
     * Guice runs this method injection after the constructor, so the handler is configured before
     * it joins the collection.
     */
    @Inject
    public void register(HandlerCollection handlers) {
        handlers.addHandler(this);
    }

}
