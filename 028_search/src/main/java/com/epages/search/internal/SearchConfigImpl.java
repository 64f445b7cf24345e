/*
 * Supplies search settings read from an Apache Commons Configuration, each falling back to a
 * constant default when its key is absent. The two nested builders turn the configured query field
 * strings into QueryField objects for one language. They pass each string through tokenizeFields,
 * which substitutes the language for the [lang] placeholder, and collect the results into
 * QueryFields. SearchConfigImpl never calls the builders itself; it asks the injected @Search and
 * @Suggest caches for a language key, and SearchPlugin binds these builders in the same private
 * modules as those caches. Scalar settings are read from the configuration on each call rather
 * than stored.
 */
package com.epages.search.internal;

import com.epages.commons.builder.ResourceBuilder;
import com.epages.commons.cache.Cache;
import com.epages.configuration.api.IConfigurationProperty;
import com.epages.search.internal.queryfield.QueryField;
import com.epages.search.internal.queryfield.QueryFieldFactory;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;

/**
 * Implementation of {@link SearchConfig} based on included {@link Configuration}.
 */
final class SearchConfigImpl implements SearchConfig {
	/**
	 * Builds the search field set for one language. The regular fields are tokenized with wildcard
	 * support and the phonetic fields without it, and both are appended to one QueryFields.
	 */
	static class SearchQueryFieldsBuilder implements ResourceBuilder<String, QueryFields> {
		private final Configuration config;

		/**
		 * Standard constructor for IoC
		 * 
		 * @param config configuration for search
		 */
		@Inject
		public SearchQueryFieldsBuilder(final Configuration config) {
			this.config = config;
		}

		@Override
		public QueryFields build(final String lang) {
			QueryFields fields = new QueryFields();

			// A missing key yields the default string, so an unconfigured setup searches the
			// thirteen default fields. A key that is present but empty yields an empty string, and
			// that group then contributes no fields.
			final String qSearch = this.config.getString(ConfigurationProperty.SEARCH_SEARCH_QUERYFIELDS.getKey(),
					SEARCH_SEARCH_QUERYFIELDS_DEFAULT);
			fields.addAll(tokenizeFields(qSearch, lang, true));

			final String qPhonetic = this.config.getString(
					ConfigurationProperty.SEARCH_SEARCHPHONETIC_QUERYFIELDS.getKey(),
					SEARCH_SEARCHPHONETIC_QUERYFIELDS_DEFAULT);
			fields.addAll(tokenizeFields(qPhonetic, lang, false));
			return fields;
		}

	}

	/**
	 * Builds the suggest field set from three pairs of settings: product, category and
	 * manufacturer. Each pair adds a wildcard-enabled regular list followed by a phonetic list
	 * without wildcards.
	 */
	static class SuggestQueryFieldsBuilder implements ResourceBuilder<String, QueryFields> {
		private final Configuration config;

		/**
		 * Standard constructor for IoC
		 * 
		 * @param config configuration for suggest
		 */
		@Inject
		public SuggestQueryFieldsBuilder(final Configuration config) {
			this.config = config;
		}

		@Override
		public QueryFields build(final String lang) {
			QueryFields fields = new QueryFields();

			// q is reused for all six settings; each value is tokenized and added before the next
			// read overwrites it.
			String q = this.config.getString(ConfigurationProperty.SEARCH_SUGGESTPRODUCT_QUERYFIELDS.getKey(),
					SEARCH_SUGGESTPRODUCT_QUERYFIELDS_DEFAULT);
			fields.addAll(tokenizeFields(q, lang, true));
			q = this.config.getString(ConfigurationProperty.SEARCH_SUGGESTPRODUCT_PHONETICQUERYFIELDS.getKey(),
					SEARCH_SUGGESTPRODUCT_PHONETICQUERYFIELDS_DEFAULT);
			fields.addAll(tokenizeFields(q, lang, false));

			q = this.config.getString(ConfigurationProperty.SEARCH_SUGGESTCATEGORY_QUERYFIELDS.getKey(),
					SEARCH_SUGGESTCATEGORY_QUERYFIELDS_DEFAULT);
			fields.addAll(tokenizeFields(q, lang, true));
			q = this.config.getString(ConfigurationProperty.SEARCH_SUGGESTCATEGORY_PHONETICQUERYFIELDS.getKey(),
					SEARCH_SUGGESTCATEGORY_PHONETICQUERYFIELDS_DEFAULT);
			fields.addAll(tokenizeFields(q, lang, false));

			q = this.config.getString(ConfigurationProperty.SEARCH_SUGGESTMANUFACTURER_QUERYFIELDS.getKey(),
					SEARCH_SUGGESTMANUFACTURER_QUERYFIELDS_DEFAULT);
			fields.addAll(tokenizeFields(q, lang, true));
			q = this.config.getString(ConfigurationProperty.SEARCH_SUGGESTMANUFACTURER_PHONETICQUERYFIELDS.getKey(),
					SEARCH_SUGGESTMANUFACTURER_PHONETICQUERYFIELDS_DEFAULT);
			fields.addAll(tokenizeFields(q, lang, false));
			return fields;
		}

	}

	/**
	 * Maps each setting to its configuration key. Every read in this class goes through getKey, so
	 * changing a constant's string changes which configuration entry is read.
	 */
	@SuppressWarnings("javadoc")
	public static enum ConfigurationProperty implements IConfigurationProperty {
		SEARCH_SEARCH_QUERYFIELDS("Search.searchQueryfields"), SEARCH_SEARCHPHONETIC_QUERYFIELDS(
				"Search.searchPhoneticQueryfields"), SEARCH_SUGGESTPRODUCT_QUERYFIELDS(
						"Search.suggestProductQueryfields"), SEARCH_SUGGESTPRODUCT_PHONETICQUERYFIELDS(
								"Search.suggestProductPhoneticQueryfields"), SEARCH_SUGGESTCATEGORY_QUERYFIELDS(
										"Search.suggestCategoryQueryfields"), SEARCH_SUGGESTCATEGORY_PHONETICQUERYFIELDS(
												"Search.suggestCategoryPhoneticQueryfields"), SEARCH_SUGGESTMANUFACTURER_QUERYFIELDS(
														"Search.suggestManufacturerQueryfields"), SEARCH_SUGGESTMANUFACTURER_PHONETICQUERYFIELDS(
																"Search.suggestManufacturerPhoneticQueryfields"), SEARCH_USEFALLBACKQUERY(
																		"Search.useFallbackQuery"), SEARCH_FACETDISPLAYTHRESHOLD(
																				"Search.facetDisplayThreshold"), SEARCH_FACETVALUELIMIT(
																						"Search.facetValueLimit"), SEARCH_NUMERIC_FILTERS_TOLERANCE(
																								"Search.numericFiltersTolerance");

		private final String key;

		private ConfigurationProperty(String key) {
			this.key = key;
		}

		@Override
		public String getKey() {
			return this.key;
		}
	}

	/**
	 * Defaults are whitespace-separated name^boost tokens. For lang "de", the first token becomes
	 * the field name de_SearchName, with boost text 1 left for the factory to handle.
	 */
	private static final String SEARCH_SEARCH_QUERYFIELDS_DEFAULT =
			"[lang]_SearchName^1 [lang]_SubstringName^0.2 [lang]_CategoryNames^0.5 [lang]_PredefValues^0.5 SearchManufacturer^1 [lang]_CustomLocale^0.5 "
			+ "[lang]_Description^0.1 [lang]_Keywords^0.5 [lang]_Text^0.1 UPCEAN^2 Custom^0.5 Aliases^2 ManufacturerSKU^2";
	/**
	 * Every phonetic default carries boost 0.001, below the 0.1 to 2 range used by the regular
	 * search defaults.
	 */
	private static final String SEARCH_SEARCHPHONETIC_QUERYFIELDS_DEFAULT =
			"[lang]_SuggestName^0.001 [lang]_SuggestCategoryNames^0.001 SuggestManufacturer^0.001";

	private static final String SEARCH_SUGGESTPRODUCT_QUERYFIELDS_DEFAULT =
			"[lang]_SearchName^1 [lang]_SubstringName^0.2 [lang]_PredefValues^0.5 Aliases^2";
	private static final String SEARCH_SUGGESTPRODUCT_PHONETICQUERYFIELDS_DEFAULT = "[lang]_SuggestName^0.001";
	private static final String SEARCH_SUGGESTCATEGORY_QUERYFIELDS_DEFAULT = "[lang]_SearchCategoryNames^1";
	private static final String SEARCH_SUGGESTCATEGORY_PHONETICQUERYFIELDS_DEFAULT = "[lang]_SuggestCategoryNames^0.001";
	private static final String SEARCH_SUGGESTMANUFACTURER_QUERYFIELDS_DEFAULT = "Manufacturer^1";
	private static final String SEARCH_SUGGESTMANUFACTURER_PHONETICQUERYFIELDS_DEFAULT =
			"SuggestManufacturer^0.001";

	/**
	 * These are used when the matching key is absent. Commons Configuration getBoolean and getInt
	 * throw a conversion exception if a value is present but cannot be parsed, rather than falling
	 * back.
	 */
	private static final boolean SEARCH_USEFALLBACKQUERY_DEFAULT = true;
	private static final int SEARCH_FACETDISPLAYTHRESHOLD_DEFAULT = 75;
	private static final int SEARCH_FACETVALUELIMIT_DEFAULT = 500;
	private static final int SEARCH_NUMERIC_FILTERS_TOLERANCE_DEFAULT = 10;

	/**
	 * Keyed by the language string; the collections these caches return are handed to callers as
	 * they are.
	 */
	private final Cache<String, QueryFields> searchQueryFields;
	private final Cache<String, QueryFields> suggestQueryFields;
	private final Configuration config;

	/**
	 * Standard c'tor for IoC
	 * 
	 * @param config configuration
	 * @param searchQFieldCache cache for creating and getting fields for search request
	 * @param suggestQueryFields cache for creating and getting fields for suggest request
	 */
	@Inject
	public SearchConfigImpl(final Configuration config, @Search Cache<String, QueryFields> searchQFieldCache,
			@Suggest Cache<String, QueryFields> suggestQueryFields) {
		this.config = config;
		this.searchQueryFields = searchQFieldCache;
		this.suggestQueryFields = suggestQueryFields;

	}

	/**
	 * Read on every call, so the result reflects the configuration object at the time of the call.
	 */
	@Override
	public boolean useFallbackQuery() {
		return this.config.getBoolean(ConfigurationProperty.SEARCH_USEFALLBACKQUERY.getKey(),
				SEARCH_USEFALLBACKQUERY_DEFAULT);
	}

	@Override
	public int getFacetDisplayThreshold() {
		return this.config.getInt(ConfigurationProperty.SEARCH_FACETDISPLAYTHRESHOLD.getKey(),
				SEARCH_FACETDISPLAYTHRESHOLD_DEFAULT);
	}

	@Override
	public int getFacetValueLimit() {
		return this.config.getInt(ConfigurationProperty.SEARCH_FACETVALUELIMIT.getKey(),
				SEARCH_FACETVALUELIMIT_DEFAULT);
	}

	@Override
	public int getNumericFiltersTolerance() {
		return this.config.getInt(ConfigurationProperty.SEARCH_NUMERIC_FILTERS_TOLERANCE.getKey(),
				SEARCH_NUMERIC_FILTERS_TOLERANCE_DEFAULT);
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
	 * Filters by an inclusive lower bound: with minBoost 0.01, a field with boost 0.001 is dropped
	 * and one with boost 1 is kept. The result is a new ArrayList sized to the unfiltered count,
	 * so the collection from the cache is not modified here.
	 */
	@Override
	public Collection<QueryField> getSuggestQueryFields(final String language, final float minBoost) {
		Collection<QueryField> suggestQueryFields = getSuggestQueryFields(language);

		Collection<QueryField> boostedFields = new ArrayList<QueryField>(suggestQueryFields.size());

		for (QueryField queryField : suggestQueryFields) {
			if (queryField.getBoost() >= minBoost) {
				boostedFields.add(queryField);
			}
		}
		return boostedFields;
	}

	/**
	 * Splits a field list on runs of whitespace and skips empty tokens. For each token it replaces
	 * [lang] in the part before the first ^ and passes that name, the whole split token and the
	 * wildcard flag to QueryFieldFactory. Null or empty input yields an immutable empty list.
	 */
	private static Collection<QueryField> tokenizeFields(final String q, final String lang,
			final boolean supportsWildcard) {
		if (Strings.isNullOrEmpty(q)) {
			return Collections.<QueryField> emptyList();
		}
		List<QueryField> list = new LinkedList<QueryField>();
		// A leading space makes split return an empty first token, which the check below skips.
		for (final String qf : q.split("\\s+")) {
			if (Strings.isNullOrEmpty(qf)) {
				continue;
			}
			// A token without ^ gives a one-element array; for example, "Manufacturer" yields
			// {"Manufacturer"}. How a boost part is interpreted is left to the factory.
			String[] fieldNameAndBoost = qf.split("\\^");
			String fieldName = fieldNameAndBoost[0];

			// Replaces every occurrence, so "[lang]_X" with lang "fr" becomes "fr_X"; names
			// without the placeholder pass unchanged.
			fieldName = fieldName.replace("[lang]", lang);
			QueryField queryField = QueryFieldFactory.createQueryField(fieldName, fieldNameAndBoost, supportsWildcard);
			list.add(queryField);
		}
		return list;
	}
}
