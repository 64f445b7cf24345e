/*
 * Adds JVM system properties and then process environment variables to the shared composite when
 * Guice injects it.
 */
package com.epages.configuration.internal;

import com.google.inject.Inject;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.EnvironmentConfiguration;
import org.apache.commons.configuration.SystemConfiguration;

public class EPagesBaseConfiguration {

    @Inject
    public EPagesBaseConfiguration() {
    }

    @Inject
    public void register(final CompositeConfiguration configurations) {
        // Added first, so a system property overrides an environment variable of the same name.
        configurations.addConfiguration(new SystemConfiguration());
        configurations.addConfiguration(new EnvironmentConfiguration());
    }
}
