/*
 * Lists configuration keys with their string form. EPAGESJ_CONFIGFILENAME names the property that
 * holds an optional extra config file name, such as custom.conf.
 */
package com.epages.configuration.api;

  public enum EPagesJConfigurationProperties implements IConfigurationProperty {

    EPAGESJ_CONFIGFILENAME("epagesjConfig.filename");

    /**
     * the string representation of the property
     */
    private final String key;

    private EPagesJConfigurationProperties(final String key) {
      this.key = key;
    }

    @Override
    public String getKey() {
      return key;
    }
  }
