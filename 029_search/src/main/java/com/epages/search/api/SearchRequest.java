package com.epages.search.api;

import com.epages.index.entities.Index;
import com.epages.search.internal.BasicSortBy;
import com.epages.search.internal.DoubleRange;
import com.epages.search.internal.SortBy;
import com.epages.search.internal.UserInputQueryParser;

import java.util.Collection;
import java.util.Currency;
import java.util.Locale;

import javax.xml.bind.annotation.XmlElement;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encapsulates all required information for searching entities in a search index. It defines the base search request.
 **/
public abstract class SearchRequest {

    @Override
    public String toString() {
        return String.format(
                "SearchRequest [index=%s, query=%s, resultsPerPage=%s, start=%s, manufacturer=%s, categoryId=%s, language=%s, sortBy=%s, currency=%s, categoryName=%s, priceRange=%s, isNew=%s]",
                index, query, resultsPerPage, start, manufacturer, categoryId, language, sortBy, currency, categoryName, priceRange, isNew);
    }

    private static final Logger log = LoggerFactory.getLogger(SearchRequest.class);

    private final Index index;
    private final String query;
    private int resultsPerPage;
    private int start;
    private String manufacturer;
    private int categoryId;
    private final Locale language;
    private SortBy sortBy;
    private Currency currency;
    private String categoryName;
    private DoubleRange priceRange;
    private Boolean isNew;

    /**
     * Instantiates a new {@link SearchRequest} with the given parameters
     * 
     * @param index
     *            the affected index
     * @param language
     *            the desired language of the target entities
     * @param query
     *            the query in natural language in the specified locale
     */
    public SearchRequest(Index index, Locale language, String query) {
        this.index = index;
        // Strips every '*' and '?' so user input cannot add wildcards; "  shoe* ? " becomes
        // "shoe". A null query becomes "".
        this.query = StringUtils.trimToEmpty(query).replaceAll("\\*", "").replaceAll("\\?", "").trim();
        this.language = language;
    }

    /**
     * Checks if the search request is valid. For now only the query is checked for "blankness".
     * 
     * @return true, if the search request is valid.
     */
    public boolean isValid() {
        // A query of only wildcards is cleaned to "" and so counts as invalid.
        return StringUtils.isNotBlank(this.query);
    }

    /**
     * Sets the amount of results per page.
     * 
     * @param resultsPerPage
     *            the amount of entities which are returned per page
     */
    public void setResultsPerPage(int resultsPerPage) {
        this.resultsPerPage = resultsPerPage;
    }

    /**
     * Gets the amount of results per page.
     * 
     * @return the amount of entities which are returned per page, at least 10
     */
    public int getResultsPerPage() {
        // Values below 10, including the unset 0, are raised to 10, so a page never holds fewer
        // than 10 results.
        return this.resultsPerPage < 10 ? 10 : this.resultsPerPage;
    }

    /**
     * Gets the result offset.
     * 
     * @return the offset (determines at which position in the result the single result page starts), at least 0
     */
    public int getStart() {
        // A negative offset is read as 0, while the raw value is kept as given.
        return this.start < 0 ? 0 : this.start;
    }

    /**
     * Sets the result offset.
     * 
     * @param start
     *            the offset (determines at which position in the result the single result page starts)
     */
    public void setStart(int start) {
        this.start = start;
    }

    /**
     * Gets the id of manufacturer filter criteria.
     * 
     * @return the id of manufacturer.
     */
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * Sets the id of manufacturer filter criteria.
     * 
     * @param manufacturer
     *            the id of manufacturer.
     */
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * Gets the id of category filter criteria.
     * 
     * @return the id of category.
     */
    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Sets the id of category filter criteria.
     * 
     * @param categoryId
     *            the id of category.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Gets the locale used for searching. Overwrite to provide a different locale than the default locale.
     * 
     * @return the locale
     */
    public Locale getLocale() {
        return this.language;
    }

    /**
     * Gets the desired language of the target entities.
     * 
     * @return the desired language in form of a language code string (e.g. "en"), or an empty string
     */
    public String getLanguage() {
        // The empty string keeps field names such as language + "_Name" buildable without a null
        // check, though they then lack a language prefix.
        return this.language == null ? "" : this.language.getLanguage();
    }

    /**
     * Gets the affected index
     * 
     * @return the affected index
     */
    public Index getIndex() {
        return this.index;
    }

    /**
     * Gets the sort by criteria for the results.
     * 
     * @return the sort by criteria applied to the search
     */
    @XmlElement(type = BasicSortBy.class)
    public SortBy getSortBy() {
        return sortBy;
    }

    /**
     * Sets the sort by criteria for the results.
     * 
     * @param sortBy
     *            the sort by criteria applied to the search
     */
    public void setSortBy(SortBy sortBy) {
        this.sortBy = sortBy;
    }

    /**
     * Sets the incoming currency code as or from the search request.
     * 
     * @param currencyCode
     *            the incoming currency code
     */
    public void setCurrency(String currencyCode) {
        try {
            // An unknown code is logged and the previous currency is kept rather than cleared;
            // only null clears it.
            currency = currencyCode != null ? Currency.getInstance(currencyCode) : null;
        } catch (IllegalArgumentException e) {
            log.warn("unknown currency code {}", currencyCode, e);
        }
    }

    /**
     * Gets the currency code derived from a {@link Currency}.
     * 
     * @return the currency code
     */
    public String getCurrency() {
        // Empty when unset, so price sort fields then end in a bare "ListPrice_".
        return currency == null ? "" : currency.getCurrencyCode();
    }

    /**
     * Sets the incoming {@link Currency}
     * 
     * @param currency
     *            the incoming Currency
     */
    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    /**
     * Gets the category NAME filter criteria.
     * 
     * @return the category name to filter for.
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Sets the category NAME filter criteria.
     * 
     * @param categoryName
     *            the category name to filter for.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Get the price range filter criteria
     * 
     * @return price range
     */
    public DoubleRange getPriceRange() {
        return priceRange;
    }

    /**
     * Sets the price range filter criteria
     * 
     * @param priceRange
     *            the price range
     */
    public void setPriceRange(DoubleRange priceRange) {
        this.priceRange = priceRange;
    }

    /**
     * Sets flag whether to filter for new articles
     * 
     * @param isNew
     *            true for new only, false for used only, null for both
     */
    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * @return true if new only, false if used only, null for both
     */
    public Boolean isNew() {
        return isNew;
    }

    /**
     * Gets the solr compatible query representation of user input
     *
     * @param buildQueryFields
     *            the lucene fields to create the query for.
     * @return lucene query representation of user input
     */
    public String getSolrQuery(Collection<QueryField> buildQueryFields) {
        // Builds from the cleaned query, so the wildcards removed in the constructor never reach
        // Solr.
        return new UserInputQueryParser(query).get(buildQueryFields).toString();
    }


    /**
     * Getter for the query.
     * 
     * @return the query
     */
    public String getQuery() {
        return query;
    }
}
