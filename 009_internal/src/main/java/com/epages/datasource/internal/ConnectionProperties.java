/*
 * Immutable holder of one data source's url, credentials, driver class name and slave flag, set
 * once and then only read through getters. It performs no checks, so null values pass through as
 * given.
 */
package com.epages.datasource.internal;

/**
 * Where and as whom one data source connects, and whether it is a slave.
 */
public final class ConnectionProperties {

    private final String url;
    private final String username;
    private final String password;
    private final String driverClassName;
    private final boolean slave;

    /**
     * When built by ConnectionConfigurator the url is never null, but username and password may
     * be.
     */
    public ConnectionProperties(final String url, final String username, final String password,
            final String driverClassName, final boolean slave) {
        this.url = url;
        this.username = username;
        this.password = password;
        this.driverClassName = driverClassName;
        this.slave = slave;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    public boolean isSlave() {
        return slave;
    }
}
