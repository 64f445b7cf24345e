/*
 * Converts the range filters and term filters of a SearchRequest into Solr filter queries on a
 * SolrQuery, adding the range queries first. Each clause starts with a {!tag="field"} local
 * parameter, so the clause can be referred to by its field name. Range bounds are parsed from
 * strings with the request locale and multiplied by tolerance factors derived from a configured
 * percentage. List price ranges are redirected to a price field chosen by currency and tax area.
 * Both filter maps of the request must be non-null.
 */
package com.epages.search.internal;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.search.api.SearchRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.solr.client.solrj.SolrQuery;

class FilterQueryUtilityImpl implements FilterQueryUtility {

   private static final int STRICT_TOLERANCE = 1;
   private static final String INTEGER = "Integer";
   private static final String TAG_END = "}";
   private static final String TAG_START = "{!tag=";
   private static final String QUOTE_AND_PAREN = "\")";
   private static final String PAREN_AND_QUOTE = "(\"";
   private static final String OR = "\" OR \"";
   private static final String QUOTE = "\"";
   private static final String COLON = ":";
   private static final String STAR = "*";
   private static final String RANGE_END = "]";
   private static final String TO = " TO ";
   private static final String RANGE_START = "[";
   private static final String LIST_PRICE_FIELD = SolrFieldNames.LIST_PRICE.get();
   private static final String RATING_FIELD = SolrFieldNames.RATING.get();
   private final double minToleranceDecimal;
   private final double maxToleranceDecimal;
   private final StringToDoubleConverter converter;

   @Inject
   public FilterQueryUtilityImpl(final SearchConfig config, final StringToDoubleConverter converter) {
      // tolerance is configured in percent; range bounds get widened by it
      final double decimalTolerance = (double) config.getNumericFiltersTolerance() / 100;
      // The cast before dividing keeps fractions, so 5 becomes 0.05 rather than 0. A tolerance of
      // 10 gives factors of 0.9 and 1.1, and a tolerance of 0 gives 1 and 1, which getSearchString
      // treats as strict.
      this.minToleranceDecimal = STRICT_TOLERANCE - decimalTolerance;
      this.maxToleranceDecimal = STRICT_TOLERANCE + decimalTolerance;
      this.converter = converter;
   }

   @Override
   public SolrQuery setFilters(final SolrQuery query, final SearchRequest request) {
      // Range clauses are added before term clauses, and each filter becomes its own filter query.
      addRangeQueries(query, request);
      addFilterQueries(query, request);
      return query;
   }

   private void addRangeQueries(final SolrQuery query, final SearchRequest request) {
      for (final Map.Entry<String, DoubleRange> entry : request.getRangeFilters().entrySet()) {
         query.addFilterQuery(getRangeQuery(request.getLocale(), getRangeQueryFieldName(request, entry.getKey()), entry.getValue()));
      }
   }

   private String getRangeQueryFieldName(final SearchRequest request, final String fieldName) {
      // A list price filter is redirected to the price field for the request's currency and tax
      // area. Any other field is used as named.
      return LIST_PRICE_FIELD.equals(fieldName) ? SolrFieldNames.getPriceFieldName(request.getCurrency(), request.getTaxAreaId()) : fieldName;
   }

   private String getRangeQuery(final Locale locale, final String fieldName, final DoubleRange range) {
      // Bounds are parsed according to the request locale. A null result becomes an open bound
      // written as "*".
      final Double lower = converter.getDouble(range.getLower(), locale);
      final Double upper = converter.getDouble(range.getUpper(), locale);

      final String min = getMinSearchString(fieldName, lower);
      final String max = getMaxSearchString(fieldName, upper);

      return createRangeQuery(tagFieldName(fieldName), min, max);
   }

   private String tagFieldName(final String fieldName) {
      // For field Color this gives {!tag="Color"}Color. The tag value is quoted, and the field
      // name after it is escaped with Lucene's QueryParser.escape.
      return TAG_START + quoteLocalParam(fieldName) + TAG_END + QueryParser.escape(fieldName);
   }

   private static String quoteLocalParam(final String value) {
      // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
      // not doubled again. For example, a"b becomes "a\"b".
      return QUOTE + value.replace("\\", "\\\\").replace(QUOTE, "\\" + QUOTE) + QUOTE;
   }

   private String getMinSearchString(final String fieldName, final Double lowerValue) {
      return getSearchString(fieldName, lowerValue, minToleranceDecimal);
   }

   private String getMaxSearchString(final String fieldName, final Double upperValue) {
      return getSearchString(fieldName, upperValue, maxToleranceDecimal);
   }

   private String getSearchString(final String fieldName, final Double value, final double rate) {
      if (value == null) return STAR;
      // With a tolerance of 10, a lower bound of 100 gives rint(90.0) = 90.0 and an upper bound of
      // 199.99 gives rint(219.989) = 220.0. Math.rint rounds halves to even. When the factor is
      // exactly 1, the value is kept unrounded.
      final Double searchValue = rate != STRICT_TOLERANCE ? Math.rint(value * rate) : value;
      // Fields whose name contains "Integer" get the truncated int value, while all others get
      // Double.toString, such as "90.0". In strict mode, 12.7 on an Integer field becomes "12".
      return fieldName.contains(INTEGER) ? Integer.toString(searchValue.intValue()) : Double.toString(searchValue);
   }

   private String createRangeQuery(final String taggedFieldName, final String min, final String max) {
      // Produces, for example, {!tag="Price"}Price:[90.0 TO 220.0], or [* TO 50.0] when the lower
      // bound is open.
      return taggedFieldName + COLON + RANGE_START + min + TO + max + RANGE_END;
   }

   private void addFilterQueries(final SolrQuery query, final SearchRequest request) {
      final Map<String, List<String>> filters = request.getFilters();
      for (final String fieldName : filters.keySet()) {
         // Values are escaped before the clause is built, and each field gets its own filter
         // query.
         query.addFilterQuery(getFilterQuery(fieldName, escapeValues(filters.get(fieldName))));
      }
   }

   private List<String> escapeValues(final List<String> values) {
      final List<String> escaped = new ArrayList<String>(values.size());

      for (final String value : values) {
         // QueryParser.escape backslash-escapes Lucene special characters so that they are taken
         // literally.
         escaped.add(QueryParser.escape(value));
      }

      return escaped;
   }

   private String getFilterQuery(final String fieldName, final List<String> values) {
      final StringBuilder builder = new StringBuilder(tagFieldName(fieldName)).append(COLON);
      if (fieldName.equals(RATING_FIELD)) {
         // The rating field uses only its first value, as the lower end of an open range. For
         // example, 4 gives [4 TO *], and any further values are ignored.
         builder.append(RANGE_START).append(values.get(0)).append(TO).append(STAR).append(RANGE_END);
      }
      else if (values.size() == 1) {
         // A single value gives "red", while several values give ("red" OR "blue").
         builder.append(QUOTE).append(values.get(0)).append(QUOTE);
      }
      else {
         builder.append(PAREN_AND_QUOTE).append(StringUtils.join(values, OR)).append(QUOTE_AND_PAREN);
      }
      return builder.toString();
   }

}
