/*
 * Builds one MongoTemplate when constructed, from the client and database name held by
 * MongoProvider, and returns that same instance on every get(). The template's mapping converter
 * carries two custom converters, so Joda DateTime fields are written as java.util.Date and read
 * back as DateTime in UTC.
 */
package com.epages.mongodb.internal;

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

public class MongoOperationsProvider implements Provider<MongoOperations> {

	private final MongoTemplate mongoTemplate;

	@Inject
	public MongoOperationsProvider(MongoProvider mongoProvider) {
		mongoTemplate = getMongoTemplate(mongoProvider);
	}

	private MongoTemplate getMongoTemplate(MongoProvider mongoProvider) {
		// The client comes from MongoProvider, so the template shares that provider's connection
		// pool instead of opening a second one.
		MongoDbFactory factory = new SimpleMongoDbFactory(mongoProvider.get(), mongoProvider.getDatabaseName());
		List<Converter<?, ?>> customConverters = new ArrayList<Converter<?, ?>>();
		customConverters.add(DateTimeToDateConverter.INSTANCE);
		customConverters.add(DateToDateTimeConverter.INSTANCE);
		CustomConversions customConversions = new CustomConversions(customConverters);
		MappingMongoConverter converter = new MappingMongoConverter(factory, new MongoMappingContext());
		converter.setCustomConversions(customConversions);
		// The converter is built here rather than by a Spring container, so its initialisation
		// callback is called by hand, after the custom conversions have been set.
		converter.afterPropertiesSet();
		return new MongoTemplate(factory, converter);
	}

	@Override
	public MongoOperations get() {
		return mongoTemplate;
	}

	public static enum DateTimeToDateConverter implements Converter<DateTime, Date> {
		INSTANCE;

		@Override
		public Date convert(DateTime source) {
			// A null field stays null rather than failing, and the reverse converter below does
			// the same.
			return source == null ? null : source.toDate();
		}
	}

	public static enum DateToDateTimeConverter implements Converter<Date, DateTime> {
		INSTANCE;

		@Override
		public DateTime convert(Date source) {
			// Reading a stored Date always gives a DateTime in UTC, whatever the JVM's default
			// zone is. For example, an instant stored as midnight UTC comes back as 00:00 UTC, not
			// as local time.
			return source == null ? null : new DateTime(source, DateTimeZone.UTC);
		}
	}
}
