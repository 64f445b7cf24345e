package com.epages.mongodb.internal;

import com.mongodb.Mongo;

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
 * Builds one MongoTemplate in the constructor, and get returns that same instance every time.
 */
public class MongoOperationsProvider implements Provider<MongoOperations> {

  private final MongoTemplate mongoTemplate;

  @Inject
  public MongoOperationsProvider(Mongo mongo, MongoConfig config) {
    // The database name is read once here, so later configuration changes do not reach this
    // template.
    this.mongoTemplate = getMongoTemplate(mongo, config);
  }

  /**
   * @return an instance of {@link MongoTemplate} configured for connecting to the
   *         configured MongoDB database
   * @param mongo the Mongo object
   * @param config the Mongo configuration
   */
  private MongoTemplate getMongoTemplate(Mongo mongo, MongoConfig config) {
    // create a factory for DB access
    MongoDbFactory mongoDbFactory = new SimpleMongoDbFactory(mongo,
        config.getDatabaseName());
    // converters for used types
    List<Converter<?, ?>> customConverters = new ArrayList<Converter<?, ?>>();
    // Both directions are registered so DateTime fields are stored as BSON dates and read back as
    // DateTime.
    customConverters.add(DateTimeToDateConverter.INSTANCE);
    customConverters.add(DateToDateTimeConverter.INSTANCE);
    CustomConversions customConversions = new CustomConversions(customConverters);
    // convertor between java object and mongo object
    MappingMongoConverter converter = new MappingMongoConverter(mongoDbFactory,
        new MongoMappingContext());
    // Conversions have to be set before afterPropertiesSet, which builds the converter's type
    // mappings from them.
    converter.setCustomConversions(customConversions);
    converter.afterPropertiesSet();
    // create and return the MongoTemplate
    return new MongoTemplate(mongoDbFactory, converter);
  }


  @Override
  public MongoOperations get() {
    return this.mongoTemplate;  
  }
  
  /**
   * Converts Joda Time DateTime to the corresponding Java Date type. 
   */
  public static enum DateTimeToDateConverter implements Converter<DateTime, Date> {
    INSTANCE;

    /* (non-Javadoc)
     * @see org.springframework.core.convert.converter.Converter#convert(java.lang.Object)
     */
    @Override
    public Date convert(DateTime source) {
      // Null passes through as null, so an empty field stays empty rather than failing.
      return source == null ? null : source.toDate();
    }
  }
  
  /**
   * Converts Java Date to the corresponding Joda Time DateTime type (in UTC). 
   *
   */
  public static enum DateToDateTimeConverter implements Converter<Date, DateTime> {
    INSTANCE;

    @Override
    public DateTime convert(Date source) {
      // Always UTC, so a value read back keeps its instant but not the zone it was written with.
      return source == null ? null : new DateTime(source, DateTimeZone.UTC);
    }    
  }

}
