package com.epages.configuration.api;

/**
 * Gives each property constant the string key used for lookups.
 */
public interface IConfigurationProperty {

  /**
   * the string representation of the property
   */
  String getKey();

}
