/*
 * Names used as configuration keys; EPAGESJ_CONFIG selects the configuration directory.
 */
package com.epages.configuration.api;

public enum Environment {

    EPAGES_CONFIG, EPAGES_WEBROOT, EPAGES_CARTRIDGES, EPAGESJ_CONFIG;

}
