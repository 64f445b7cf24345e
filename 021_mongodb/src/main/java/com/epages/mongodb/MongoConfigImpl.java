/*
 * Supplies MongoDB connection settings read from an injected DataConfiguration, falling back to
 * fixed defaults when a key is absent. Each getter reads the configuration afresh on every call,
 * using the keys held by the nested enum. getURI combines the credential, host, database and
 * option getters into one connection URI. getWriteConcern turns a configured name into one of the
 * static WriteConcern constants by reflection.
 */
package com.epages.mongodb;

import com.epages.configuration.api.IConfigurationProperty;
import com.google.common.base.Strings;
import com.mongodb.MongoURI;
import com.mongodb.WriteConcern;

import javax.inject.Inject;

import org.apache.commons.configuration.DataConfiguration;
import org.apache.commons.lang.StringUtils;
import org.springframework.data.mongodb.core.WriteResultChecking;

final class MongoConfigImpl implements MongoConfig {

    private final static int SECONDS_IN_ONE_DAY = 86400;
    private static final String DATABASENAME_DEFAULT = "epagesj";
    private static final String HOSTS_DEFAULT = "127.0.0.1:27017";
    /**
     * Ten days: 10 * 86400 = 864000 seconds, used when no expiry is configured.
     */
    private static final int EXPIRE_AFTER_SECONDS_DEFAULT = 10 * SECONDS_IN_ONE_DAY;
    private static final String WRITE_CONCERN_DEFAULT = "FSYNC_SAFE";
    private static final String WRITE_RESULT_CHECKING_DEFAULT_STRING = "NONE";
    /**
     * Resolved once when the class is initialised, so the string must be the name of a
     * WriteResultChecking constant or class initialisation fails.
     */
    private static final WriteResultChecking WRITE_RESULT_CHECKING_DEFAULT =
            WriteResultChecking.valueOf(WRITE_RESULT_CHECKING_DEFAULT_STRING);

    /**
     * Maps each setting to its key in the configuration, e.g. MONGO_HOSTS to Mongo.hosts.
     */
    public enum ConfigurationProperty implements IConfigurationProperty {
        MONGO_USERNAME("Mongo.username"),
        MONGO_PASSWORD("Mongo.password"),
        MONGO_HOSTS("Mongo.hosts"),
        MONGO_DATABASENAME("Mongo.databaseName"),
        MONGO_OPTIONS("Mongo.options"),
        MONGO_WRITE_RESULT_CHECKING("Mongo.writeResultChecking"),
        MONGO_WRITE_CONCERN("Mongo.writeConcern"),
        MONGO_EXPIRE_AFTER_SECONDS("Mongo.expireAfterSeconds");

        private final String key;

        private ConfigurationProperty(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    private final DataConfiguration config;

    @Inject
    public MongoConfigImpl(DataConfiguration config) {
        this.config = config;
    }

    public MongoURI getURI() {
        StringBuilder builder = new StringBuilder();
        builder.append("mongodb://");
        // The user:password@ part is added only when a username is set; a password without a
        // username is not written.
        if (credentialsExist()) {
            builder.append(getUsername()).append(":").append(getPassword()).append("@");
        }
        builder.append(getHosts());
        builder.append("/").append(getDatabaseName());
        //only append options if options are available
        if (!Strings.isNullOrEmpty(getOptions())) {
            builder.append("?").append(getOptions());
        }
        return new MongoURI(builder.toString());
    }

    /**
     * A username that is absent or empty counts as no credentials.
     */
    boolean credentialsExist() {
        return !Strings.isNullOrEmpty(getUsername());
    }

    public String getDatabaseName() {
        return config.getString(ConfigurationProperty.MONGO_DATABASENAME.getKey(), DATABASENAME_DEFAULT);
    }

    @Override
    public int getExpireAfterSeconds() {
        return config.getInt(ConfigurationProperty.MONGO_EXPIRE_AFTER_SECONDS.getKey(), EXPIRE_AFTER_SECONDS_DEFAULT);
    }

    public String getHosts() {
        // A hosts key listing several servers yields several array entries, which are joined with
        // commas as the URI expects; with no entries the local default is used.
        String[] hostArray = config.getStringArray(ConfigurationProperty.MONGO_HOSTS.getKey());
        if (hostArray.length != 0) {
            return StringUtils.join(hostArray, ",");
        }
        return HOSTS_DEFAULT;
    }

    /**
     * No default is given, so this may return null; the same holds for the password and options
     * getters.
     */
    public String getUsername() {
        return config.getString(ConfigurationProperty.MONGO_USERNAME.getKey());
    }

    public String getPassword() {
        return config.getString(ConfigurationProperty.MONGO_PASSWORD.getKey());
    }

    public String getOptions() {
        return config.getString(ConfigurationProperty.MONGO_OPTIONS.getKey());
    }

    @Override
    public WriteResultChecking getWriteResultChecking() {
        //note: a default enumeration type is taken care of by config here
        return config.get(WriteResultChecking.class,
                ConfigurationProperty.MONGO_WRITE_RESULT_CHECKING.getKey(), WRITE_RESULT_CHECKING_DEFAULT);
    }

    @Override
    public WriteConcern getWriteConcern() {
        // The value must name a static field of WriteConcern such as FSYNC_SAFE; the reflective
        // lookup below turns that name into the constant.
        String configValue = config.getString(ConfigurationProperty.MONGO_WRITE_CONCERN.getKey(), WRITE_CONCERN_DEFAULT);
        return getStaticFieldByFieldname(WriteConcern.class, WriteConcern.class, configValue);
    }

    @SuppressWarnings("unchecked")
    private <T> T getStaticFieldByFieldname(Class<?> declaringClass, Class<T> returnType, String name) {
        try {
            return (T) declaringClass.getDeclaredField(name).get(null);
        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot access configuration property " + name + " inside "
                    + declaringClass.getName(), e);
        }
    }

}
