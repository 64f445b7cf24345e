/*
 * Holds the parameters of one search: the target index, the locale, the raw user query, paging,
 * sort, currency, tax area, term and range filters, and facet mode. The getters clamp paging so
 * that at least 10 results are returned per page and the start offset is never negative.
 * getSolrQueryString turns the user query into a Solr query string over the given fields, or into
 * the match-all wildcard when the query is blank. The filter helper methods read both filter maps
 * without a null check, so both maps must be set before those helpers are called.
 */
package com.epages.search.api;

import com.epages.index.entities.Index;
import com.epages.search.internal.DoubleRange;
import com.epages.search.internal.FacetMode;
import com.epages.search.internal.SortBy;
import com.epages.search.internal.UserInputQueryParser;
import com.epages.search.internal.queryfield.QueryField;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;

import org.apache.commons.lang.StringUtils;

/**
 * This class contains the search parameters.
 */
public abstract class SearchRequest {

   /**
    * Solr query that matches every document. getSolrQueryString returns it when the user query is
    * blank.
    */
   public static final String WILDCARD_QUERY = "*:*";
   private final Index index;
   private String query;
   private int resultsPerPage;
   private int start;
   private final Locale language;
   private SortBy sortBy;
   private String currencyCode;
   private Map<String, List<String>> filters;
   private Map<String, DoubleRange> rangeFilters;
   private int taxAreaId;
   private FacetMode facetMode;

   public SearchRequest(final Index index, final Locale language, final String query) {
      super();
      this.index = index;
      this.query = query;
      this.language = language;
   }

   /**
    * Blank means null, empty or whitespace only, as tested by StringUtils.isNotBlank.
    */
   private boolean isValid() {
      return StringUtils.isNotBlank(query);
   }

   public void setTaxAreaId(final int taxAreaId) {
      this.taxAreaId = taxAreaId;
   }

   public int getTaxAreaId() {
      return taxAreaId;
   }

   public void setResultsPerPage(final int resultsPerPage) {
      this.resultsPerPage = resultsPerPage;
   }

   /**
    * Any value below 10 reads as 10, including the 0 of a field that was never set. For example, a
    * setting of 5 returns 10 and a setting of 25 returns 25.
    */
   public int getResultsPerPage() {
      return resultsPerPage < 10 ? 10 : resultsPerPage;
   }

   /**
    * A negative offset reads as 0. toString still prints the raw field value.
    */
   public int getStart() {
      return start < 0 ? 0 : start;
   }

   public void setStart(final int start) {
      this.start = start;
   }

   public Locale getLocale() {
      return language;
   }

   /**
    * Returns the locale's language code, or an empty string when no locale was given.
    */
   public String getLanguage() {
      return language == null ? "" : language.getLanguage();
   }

   public Index getIndex() {
      return index;
   }

   @XmlElement(type = SortBy.class)
   public SortBy getSortBy() {
      return sortBy;
   }

   public void setSortBy(final SortBy sortBy) {
      this.sortBy = sortBy;
   }

   public String getCurrency() {
      return currencyCode;
   }

   public void setCurrency(final String currencyCode) {
      this.currencyCode = currencyCode;
   }

   public String getSolrQueryString(final Collection<QueryField> buildQueryFields) {
      // UserInputQueryParser parses the query against the supplied fields, and its result's
      // toString becomes the query string. A blank query skips parsing entirely.
      return isValid() ? new UserInputQueryParser(query).get(buildQueryFields).toString() : WILDCARD_QUERY;
   }

   public String getQuery() {
      return query;
   }
   
   public void setQuery(final String query) {
		this.query = query;
   }


   public Map<String, List<String>> getFilters() {
      return filters;
   }

   public Map<String, DoubleRange> getRangeFilters() {
      return rangeFilters;
   }

   public void setFilters(final Map<String, List<String>> filters) {
      this.filters = filters;
   }

   public void setRangeFilters(final Map<String, DoubleRange> rangeFilters) {
      this.rangeFilters = rangeFilters;
   }

   public boolean fieldIsSelectedFilter(final String field) {
      // Returns true when the field is a key in either the term filter map or the range filter
      // map.
      return getFilters().containsKey(field) || getRangeFilters().containsKey(field);
   }

   public DoubleRange getNumericFilter(final String field) {
      // Returns DoubleRange.EMPTY instead of null when the field has no range filter. The map
      // lookup runs twice when the field does have one.
      return getRangeFilters().get(field) == null ? DoubleRange.EMPTY : getRangeFilters().get(field);
   }

   public String getSingleSelectFilter(final String field) {
      // Only the first value of a multi-value filter is returned, and null is returned when the
      // field is absent. A present key mapped to an empty list makes get(0) throw.
      return getFilters().containsKey(field) ? getFilters().get(field).get(0) : null;
   }

   public boolean valueIsFilterForField(final String field, final String attributeValue) {
      // Returns false when the field has no value list, so only the filters map itself must be
      // non-null.
      return getFilters().get(field) != null && getFilters().get(field).contains(attributeValue);
   }

   public void setFacetMode(final FacetMode facetMode) {
      this.facetMode = facetMode;
   }

   public FacetMode getFacetMode() {
      return facetMode;
   }

   @Override
   public String toString() {
      // Prints the raw resultsPerPage and start rather than the clamped getter values. The filter
      // maps are labelled attributeConstraints and numericAttributeConstraints.
      return String.format(
         "SearchRequest [index=%s, query=%s, resultsPerPage=%s, start=%s, language=%s, sortBy=%s, currencyCode=%s, attributeConstraints=%s, numericAttributeConstraints=%s, taxAreaId=%s, facetMode=%s]",
         index, query, resultsPerPage, start, language, sortBy, currencyCode, this.filters, this.rangeFilters, taxAreaId, facetMode);
   }

}
