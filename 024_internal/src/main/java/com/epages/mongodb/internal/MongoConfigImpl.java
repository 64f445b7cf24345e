package com.epages.mongodb.internal;

import com.epages.configuration.api.IConfigurationProperty;
import com.google.common.base.Strings;
import com.mongodb.MongoURI;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;

final class MongoConfigImpl implements MongoConfig {

	public static final String HOSTS_DEFAULT = "127.0.0.1:27017";
	public static final String DATABASENAME_DEFAULT = "epages";

	/**
	 * Configuration keys under which each connection setting is looked up.
	 */
	public enum ConfigurationProperty implements IConfigurationProperty {
		MONGO_USERNAME("Mongo.username"),
		MONGO_PASSWORD("Mongo.password"),
		MONGO_HOSTS("Mongo.hosts"),
		MONGO_DATABASENAME("Mongo.databaseName"),
		MONGO_OPTIONS("Mongo.options");

		private final String key;

		private ConfigurationProperty(String key) { this.key = key; }

		@Override
		public String getKey() { return key; }
	}

	private final Configuration config;

	@Inject
	public MongoConfigImpl(Configuration config) {
		this.config = config;
	}

	public MongoURI getURI() {
		StringBuilder builder = new StringBuilder();
		builder.append("mongodb://");
		// Whether credentials are written depends on the username alone, and the password is
		// appended as read.
		if (credentialsExist()) {
			builder.append(getUsername()).append(":").append(getPassword()).append("@");
		}
		builder.append(getHosts());
		builder.append("/").append(getDatabaseName());
		if (!Strings.isNullOrEmpty(getOptions())) {
			builder.append("?").append(getOptions());
		}
		return new MongoURI(builder.toString());
	}

	boolean credentialsExist() {
		return !Strings.isNullOrEmpty(getUsername());
	}

	public String getDatabaseName() {
		return config.getString(ConfigurationProperty.MONGO_DATABASENAME.getKey(), DATABASENAME_DEFAULT);
	}

	public String getHosts() {
		// Multiple configured hosts come back as separate entries, so they are rejoined with
		// commas as the URI expects, e.g. "h1:27017","h2:27017" becomes "h1:27017,h2:27017".
		String[] hostArray = config.getStringArray(ConfigurationProperty.MONGO_HOSTS.getKey());
		// An absent key yields an empty array, so the local default host is used.
		if (hostArray.length == 0) {
			return HOSTS_DEFAULT;
		}
		else {
			return StringUtils.join(hostArray, ",");
		}
	}

	public String getUsername() {
		return config.getString(ConfigurationProperty.MONGO_USERNAME.getKey());
	}

	public String getPassword() {
		return config.getString(ConfigurationProperty.MONGO_PASSWORD.getKey());
	}

	public String getOptions() {
		return config.getString(ConfigurationProperty.MONGO_OPTIONS.getKey());
	}
}
