/*
 * Turns configured query-field strings into per-language QueryField lists for search and suggest.
 * Each string is read from the Configuration under an enum key, with the constants here as
 * defaults. _tokenizeFields splits it into fields whose [lang] placeholder becomes the language
 * code. The two builders add main fields with wildcard support and phonetic fields without it.
 * SearchConfigImpl serves entries from the two injected caches keyed by language, and reads the
 * fallback flag from configuration on every call.
 */
package com.epages.search.internal;

import com.epages.commons.builder.ResourceBuilder;
import com.epages.commons.cache.Cache;
import com.epages.configuration.api.IConfigurationProperty;
import com.epages.search.api.QueryField;
import com.google.common.base.Strings;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;

final class SearchConfigImpl implements SearchConfig {

  // contains query fields and their relative boost factors
  // for language substitution the string [lang] has to be used
  // e.g. [lang]_SearchName^1 represents the field "de_SearchName" with a basic boost of 1
  public static final String SEARCH_SEARCH_QUERYFIELDS_DEFAULT = "[lang]_SearchName^1"

      + " [lang]_SubstringName^0.2"

      + " [lang]_CategoryNames^0.5"

      + " [lang]_PredefValues^0.5"

      + " PredefValues^0.5"

      + " SearchManufacturer^1"

      + " [lang]_CustomLocale^0.5"

      + " [lang]_Description^0.1"

      + " [lang]_Keywords^0.5"

      + " [lang]_Text^0.1"

      + " UPCEAN^2"

      + " Custom^0.5"

      + " Aliases^2"

      + " ManufacturerSKU^2";

  /**
   * Phonetic strings are always tokenized with wildcard support off.
   */
  public static final String SEARCH_SEARCHPHONETIC_QUERYFIELDS_DEFAULT = "[lang]_SuggestName^0.2 [lang]_SuggestCategoryNames^0.2 SuggestManufacturer^0.2";

  /**
   * Suggest fields cover three groups, products, categories and manufacturers, each with a main
   * string and a phonetic string.
   */
  public static final String SEARCH_SUGGESTPRODUCT_QUERYFIELDS_DEFAULT = "[lang]_SearchName^1"

      + " [lang]_SubstringName^0.2"

      + " [lang]_PredefValues^0.5"

      + " PredefValues^0.5"

      + " Aliases^2";

  public static final String SEARCH_SUGGESTPRODUCT_PHONETICQUERYFIELDS_DEFAULT = "[lang]_SuggestName^0.2";

  public static final String SEARCH_SUGGESTCATEGORY_QUERYFIELDS_DEFAULT = "[lang]_SearchCategoryNames^1";

  public static final String SEARCH_SUGGESTCATEGORY_PHONETICQUERYFIELDS_DEFAULT = "[lang]_SuggestCategoryNames^0.2";

  public static final String SEARCH_SUGGESTMANUFACTURER_QUERYFIELDS_DEFAULT = "Manufacturer^1";

  public static final String SEARCH_SUGGESTMANUFACTURER_PHONETICQUERYFIELDS_DEFAULT = "SuggestManufacturer^0.2";

  /**
   * Used when the configuration has no Search.useFallbackQuery key.
   */
  private static final boolean SEARCH_USEFALLBACKQUERY_DEFAULT = true;

  /**
   * Keyed by language code; SearchPlugin binds each cache beside its builder in a private module.
   */
  private final Cache<String, QueryFields> searchQueryFields;
  private final Cache<String, QueryFields> suggestQueryFields;
  private final Configuration config;

  /**
   * Configuration keys, one per field string plus the fallback flag; getKey returns the string
   * given to each constant.
   */
  public enum ConfigurationProperty implements IConfigurationProperty {
    SEARCH_SEARCH_QUERYFIELDS("Search.searchQueryfields"),
    SEARCH_SEARCHPHONETIC_QUERYFIELDS("Search.searchPhoneticQueryfields"),

    SEARCH_SUGGESTPRODUCT_QUERYFIELDS("Search.suggestProductQueryfields"),
    SEARCH_SUGGESTPRODUCT_PHONETICQUERYFIELDS("Search.suggestProductPhoneticQueryfields"),

    SEARCH_SUGGESTCATEGORY_QUERYFIELDS("Search.suggestCategoryQueryfields"),
    SEARCH_SUGGESTCATEGORY_PHONETICQUERYFIELDS("Search.suggestCategoryPhoneticQueryfields"),

    SEARCH_SUGGESTMANUFACTURER_QUERYFIELDS("Search.suggestManufacturerQueryfields"),
    SEARCH_SUGGESTMANUFACTURER_PHONETICQUERYFIELDS("Search.suggestManufacturerPhoneticQueryfields"),

    SEARCH_USEFALLBACKQUERY("Search.useFallbackQuery");

    private final String key;


    ConfigurationProperty(final String key) {
      this.key = key;
    }

    @Override
    public String getKey() {
      return this.key;
    }
  }

  @Inject
  public SearchConfigImpl(final Configuration config,
                          @Search Cache<String, QueryFields> searchQFieldCache,
                          @Suggest Cache<String, QueryFields> suggestQueryFields) {

    this.config = config;
    this.searchQueryFields = searchQFieldCache;
    this.suggestQueryFields = suggestQueryFields;
  }


  /**
   * Nothing is cached here: each call asks the Configuration again and returns true when the key
   * is absent.
   */
  @Override
  public boolean useFallbackQuery() {
    return this.config.getBoolean(
        ConfigurationProperty.SEARCH_USEFALLBACKQUERY.getKey(),
        SEARCH_USEFALLBACKQUERY_DEFAULT);
  }

  @Override
  public Collection<QueryField> getSearchQueryFields(final String lang) {

    return this.searchQueryFields.get(lang);
  }

  @Override
  public Collection<QueryField> getSuggestQueryFields(final String lang) {

    return this.suggestQueryFields.get(lang);
  }

  /**
   * Builds the search list in a fixed order: main fields first with wildcard on, then phonetic
   * fields with wildcard off. With the defaults this gives 14 + 3 = 17 fields.
   */
  static class SearchQueryFieldsBuilder implements ResourceBuilder<String, QueryFields> {

    final Configuration config;

    @Inject
    public SearchQueryFieldsBuilder(Configuration config) {
      this.config = config;
    }

    @Override
    public QueryFields build(String lang) {
      final QueryFields fields = new QueryFields();
      String q;

      // getString returns the default only when the key is missing, so a key set to an empty
      // string yields no main fields at all.
      q = this.config.getString(
          ConfigurationProperty.SEARCH_SEARCH_QUERYFIELDS.getKey(),
          SEARCH_SEARCH_QUERYFIELDS_DEFAULT);

      fields.addAll(_tokenizeFields(q, lang, true));

      q = this.config.getString(
          ConfigurationProperty.SEARCH_SEARCHPHONETIC_QUERYFIELDS.getKey(),
          SEARCH_SEARCHPHONETIC_QUERYFIELDS_DEFAULT);

      fields.addAll(_tokenizeFields(q, lang, false));

      return fields;
    }
  }

  /**
   * Builds one flat suggest list from six strings: product, category and manufacturer, each as
   * main fields (wildcard on) followed by phonetic fields (wildcard off). The defaults give 5 + 1
   * + 1 + 1 + 1 + 1 = 10 fields, and nothing marks which group a field came from.
   */
  static class SuggestQueryFieldsBuilder implements ResourceBuilder<String, QueryFields> {

    private final Configuration config;

    @Inject
    public SuggestQueryFieldsBuilder(Configuration config) {
      this.config = config;
    }

    @Override
    public QueryFields build(String lang) {
      final QueryFields fields = new QueryFields();
      String q;

      q = this.config.getString(
          ConfigurationProperty.SEARCH_SUGGESTPRODUCT_QUERYFIELDS.getKey(),
          SEARCH_SUGGESTPRODUCT_QUERYFIELDS_DEFAULT);

      fields.addAll(_tokenizeFields(q, lang, true));

      q = this.config.getString(
          ConfigurationProperty.SEARCH_SUGGESTPRODUCT_PHONETICQUERYFIELDS.getKey(),
          SEARCH_SUGGESTPRODUCT_PHONETICQUERYFIELDS_DEFAULT);

      fields.addAll(_tokenizeFields(q, lang, false));

      q = this.config.getString(
          ConfigurationProperty.SEARCH_SUGGESTCATEGORY_QUERYFIELDS.getKey(),
          SEARCH_SUGGESTCATEGORY_QUERYFIELDS_DEFAULT);

      fields.addAll(_tokenizeFields(q, lang, true));

      q = this.config.getString(
          ConfigurationProperty.SEARCH_SUGGESTCATEGORY_PHONETICQUERYFIELDS.getKey(),
          SEARCH_SUGGESTCATEGORY_PHONETICQUERYFIELDS_DEFAULT);

      fields.addAll(_tokenizeFields(q, lang, false));

      q = this.config.getString(
          ConfigurationProperty.SEARCH_SUGGESTMANUFACTURER_QUERYFIELDS.getKey(),
          SEARCH_SUGGESTMANUFACTURER_QUERYFIELDS_DEFAULT);

      fields.addAll(_tokenizeFields(q, lang, true));

      q = this.config.getString(
          ConfigurationProperty.SEARCH_SUGGESTMANUFACTURER_PHONETICQUERYFIELDS.getKey(),
          SEARCH_SUGGESTMANUFACTURER_PHONETICQUERYFIELDS_DEFAULT);

      fields.addAll(_tokenizeFields(q, lang, false));

      return fields;
    }
  }


  /*
   * helpers
   */
  private static Collection<QueryField> _tokenizeFields(final String q, final String lang, boolean supportsWildcard) {
    if (Strings.isNullOrEmpty(q)) return Collections.emptyList();

    final List<QueryField> list = new LinkedList<>();
    for (final String qf : q.split("\\s+"))
      if (!Strings.isNullOrEmpty(qf)) {

        // Separates name from boost: "[lang]_Text^0.1" becomes ["[lang]_Text", "0.1"], and with
        // lang "de" the name turns into de_Text with boost 0.1.
        String[] fieldNameAndBoost = qf.split("\\^");

        String fieldName = fieldNameAndBoost[0];
        // Replaces every [lang] occurrence; a null lang makes String.replace throw
        // NullPointerException.
        fieldName = fieldName.replace("[lang]", lang);

        list.add(QueryFieldFactory.createQueryField(
            fieldName, fieldNameAndBoost, supportsWildcard));
      }

     return list;
  }

}
