package com.epages.configuration.api;

/**
 * {@link Configurator} is a wrapper interface around a configuration mechanism.
 * It provides accessor methods for property values depending on specific configuration
 * properties.
 * </p>
 * This for example allows string operations like on Commons Configuration, but also 
 * additional object construction like in Typesafe Config.
 * </p>
 * The generic type <T> is the type of the values returned for a string property key.
 */
public interface Configurator<T> {

    /**
     * for a given property return its value
     * 
     * @return value as Configuration Object
     */
    T get(final String key);

}
