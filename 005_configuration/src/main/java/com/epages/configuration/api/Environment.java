package com.epages.configuration.api;

/**
 * all relevant environment variables
 */
public enum Environment {

    EPAGES_CONFIG,

    EPAGES_WEBROOT,

    EPAGES_CARTRIDGES,

    /**
     * Its name is used as the key for the configuration directory.
     */
    EPAGESJ_CONFIG,

    EPAGESJ;

}
