/*
 * Binds one shared composite and its two registering classes as eager singletons. It then exposes
 * that composite as Configuration through EPagesConfigProvider.
 */
package com.epages.configuration.internal;

import com.epages.commons.plugin.Plugin;
import com.epages.configuration.api.EPagesJConfiguration;
import com.google.inject.AbstractModule;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;

public final class ConfigurationPlugin extends AbstractModule implements Plugin {

    @Override
    protected void configure() {

        // Every registrar receives this single instance, so all their sources end up in one
        // composite.
        bind(CompositeConfiguration.class).asEagerSingleton();
        bind(EPagesBaseConfiguration.class).asEagerSingleton();
        bind(EPagesJConfiguration.class).asEagerSingleton();

        bind(Configuration.class).toProvider(EPagesConfigProvider.class).asEagerSingleton();
    }



}
