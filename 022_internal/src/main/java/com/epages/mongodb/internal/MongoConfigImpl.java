package com.epages.mongodb.internal;

import com.epages.configuration.api.IConfigurationProperty;
import com.google.common.base.Strings;
import com.mongodb.MongoURI;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;

/**
 * Reads every value from the injected Configuration on each call, so a change to the configuration
 * shows up in the next URI that is built.
 */
final class MongoConfigImpl implements MongoConfig {

  /*
   * MongoDB default
   */
  public static final String DATABASENAME_DEFAULT = "epagesj";
  public static final String HOSTS_DEFAULT = "127.0.0.1:27017";

  /**
   * configuration properties for MongoDB
   */
  public static enum ConfigurationProperty implements IConfigurationProperty {
    /** MongoDB user */
    MONGO_USERNAME("Mongo.username"),
    /** MongoDB password */
    MONGO_PASSWORD("Mongo.password"),
    /** name and port of hosts to be connected */
    MONGO_HOSTS("Mongo.hosts"),
    /** name of database to connect */
    MONGO_DATABASENAME("Mongo.databaseName"),
    /** options for the mongo driver connection */
    MONGO_OPTIONS("Mongo.options");

    /** key for the configuration property */
    private final String key;

    /**
     * Constructor.
     * 
     * @param key the key for the configuration property
     */
    private ConfigurationProperty(String key) {
      this.key = key;
    }

    /**
     * @return the key for the configuration property
     */
    public String getKey() {
      return key;
    }
  }

  /** configuration */
  private final Configuration config;

  /**
   * Constructor.
   * 
   * @param config configuration
   */
  @Inject
  public MongoConfigImpl(Configuration config) {
    super();
    this.config = config;
  }

  /**
   * @return a URI of the form:
   *         mongodb://[username:password@]host1:port1,host2:port2,.../database[?options]
   */
  @Override
  public MongoURI getURI() {
    final StringBuilder sb = new StringBuilder();
    sb.append("mongodb://");
    if (credentialsExist()) {
      // Credentials are written into the URI as they are; a password holding ":" or "@" would
      // change how the URI parses.
      sb.append(getUsername()).append(":").append(getPassword()).append("@");
    }
    sb.append(getHosts());
    sb.append("/").append(getDatabaseName());
    // Appending "?" only when options are set avoids leaving a trailing "?" with no parameters
    // after the database name.
    if (!Strings.isNullOrEmpty(getOptions())) {
      sb.append("?").append(getOptions());
    }
    return new MongoURI(sb.toString());
  }

  /**
   * @return true if a username has been configured
   */
  boolean credentialsExist() {
    // Only the username is checked, so a username with no password still gives "user:null@" in the
    // URI.
    return !Strings.isNullOrEmpty(getUsername());
  }

  @Override
  public String getDatabaseName() {
    // Falls back to "epagesj" when the key is absent.
    return config.getString(ConfigurationProperty.MONGO_DATABASENAME.getKey(),
        DATABASENAME_DEFAULT);
  }

  @Override
  public String getHosts() {
    // Commons Configuration may split a list-valued property into several entries; they are joined
    // back as "h1:27017,h2:27017".
    String[] hostArray = config.getStringArray(ConfigurationProperty.MONGO_HOSTS
        .getKey());
    // A missing property gives an empty array, which falls back to the local default.
    if (hostArray.length != 0) {
      return StringUtils.join(hostArray, ",");
    } else {
      return HOSTS_DEFAULT;
    }
  }

  @Override
  public String getUsername() {
    return config.getString(ConfigurationProperty.MONGO_USERNAME.getKey());
  }

  @Override
  public String getPassword() {
    return config.getString(ConfigurationProperty.MONGO_PASSWORD.getKey());
  }

  @Override
  public String getOptions() {
    return config.getString(ConfigurationProperty.MONGO_OPTIONS.getKey());
  }

}
