/*
 * Builds a single MongoTemplate when constructed and hands that same instance out from get. The
 * template uses the Mongo connection and database name from MongoProvider. Its mapping converter
 * is extended with two Joda-Time converters, so DateTime fields are stored as Date and read back
 * as UTC DateTime. Write-result checking and write concern come from MongoConfig.
 */
package com.epages.mongodb;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.springframework.core.convert.converter.Converter;
import org.springframework.data.mongodb.MongoDbFactory;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoDbFactory;
import org.springframework.data.mongodb.core.convert.CustomConversions;
import org.springframework.data.mongodb.core.convert.MappingMongoConverter;
import org.springframework.data.mongodb.core.mapping.MongoMappingContext;

/**
 * Provider of MongoOperations, which is used to connect and work with Mongo database
 */
public class MongoOperationsProvider implements Provider<MongoOperations> {

    /**
     * Writes DateTime values as java.util.Date, keeping the instant but not the time zone; null
     * stays null.
     */
    public enum DateTimeToDateConverter implements Converter<DateTime, Date> {
        INSTANCE;
        @Override
        public Date convert(DateTime source) {
            return source == null ? null : source.toDate();
        }
    }

    public enum DateToDateTimeConverter implements Converter<Date, DateTime> {
        INSTANCE;
        @Override
        public DateTime convert(Date source) {
            //dates are read as UTC
            return source == null ? null : new DateTime(source, DateTimeZone.UTC);
        }
    }

    private final MongoTemplate mongoTemplate;

    @Inject
    public MongoOperationsProvider(MongoProvider mongoProvider, MongoConfig config) {
        mongoTemplate = getMongoTemplate(mongoProvider);
        // Set right after construction, so every operation through the template uses the
        // configured checking and write concern.
        mongoTemplate.setWriteResultChecking(config.getWriteResultChecking());
        mongoTemplate.setWriteConcern(config.getWriteConcern());
    }

    private MongoTemplate getMongoTemplate(MongoProvider mongoProvider) {
        MongoDbFactory factory = new SimpleMongoDbFactory(mongoProvider.get(), mongoProvider.getDatabaseName());
        MappingMongoConverter converter = getMappingConverter(factory);
        return new MongoTemplate(factory, converter);
    }

    /**
     * Custom conversions are set before afterPropertiesSet so that the initialisation step
     * includes the Joda converters.
     */
    private MappingMongoConverter getMappingConverter(MongoDbFactory factory) {
        //custom converters
        List<Converter<?, ?>> customConverters = new ArrayList<>();
        customConverters.add(DateTimeToDateConverter.INSTANCE);
        customConverters.add(DateToDateTimeConverter.INSTANCE);

        CustomConversions customConversions = new CustomConversions(customConverters);
        MappingMongoConverter converter = new MappingMongoConverter(factory, new MongoMappingContext());
        converter.setCustomConversions(customConversions);

        //completes the converter's initialisation
        converter.afterPropertiesSet();
        return converter;

    }

    /**
     * Returns the one template built in the constructor on every call.
     */
    @Override
    public MongoOperations get() {
        return mongoTemplate;
    }
}
