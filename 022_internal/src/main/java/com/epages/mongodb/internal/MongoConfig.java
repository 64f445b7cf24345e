package com.epages.mongodb.internal;

import com.mongodb.MongoURI;

/**
 * MongoDB configuration
 *
 */
public interface MongoConfig {

  /**
   * @return the MongoURI used for accessing a MongoDB instance.
   */
  MongoURI getURI();

  /**
   * @return the host:port,host:port,... string property
   */
  public String getHosts();

  /**
   * @return the database to persist to
   */
  public String getDatabaseName();

  /**
   * @return the username for authentication
   */
  public String getUsername();

  /**
   * @return the password for authentication
   */
  public String getPassword();

  /**
   * @return the options for MongoDB connections
   */
  public String getOptions();

}
