package com.epages.server.inject;

import com.epages.commons.plugin.PluginServiceLoader;
import com.google.inject.Injector;
import com.google.inject.servlet.GuiceServletContextListener;

/**
 * Obtains the injector from the plugin service loader.
 */
public class GuiceServletConfig extends GuiceServletContextListener {

    @Override
    protected Injector getInjector() {
        // A new plugin service loader is created on each call, and the injector comes from that
        // loader.
        return new PluginServiceLoader().getInjector();
    }

}
