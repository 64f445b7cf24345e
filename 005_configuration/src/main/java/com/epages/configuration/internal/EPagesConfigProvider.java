/*
 * Hands out the shared CompositeConfiguration as the injected Configuration. Its constructor
 * requires both registering classes, so Guice builds them and runs their register methods first.
 */
package com.epages.configuration.internal;

import com.epages.configuration.api.EPagesJConfiguration;
import com.google.inject.Provider;

import javax.inject.Inject;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;

public class EPagesConfigProvider implements Provider<Configuration> {

        private CompositeConfiguration config;

    /**
     * The Constructor forces the other configurations to be loaded before.
     */
        @Inject
        public EPagesConfigProvider(final CompositeConfiguration config,final EPagesBaseConfiguration baseConfiguration,final EPagesJConfiguration jConfiguration) {
            this.config = config;
        }

        @Override
        public Configuration get() {
            // Each call returns that same composite instance.
            return config;
        }
}
