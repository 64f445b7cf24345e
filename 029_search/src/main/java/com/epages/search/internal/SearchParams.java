package com.epages.search.internal;

import com.epages.ws.rs.MarshallerHelper;

import java.io.StringWriter;
import java.util.Currency;
import java.util.Locale;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Pojo for parameters contained in search request.
 */
@XmlRootElement
public class SearchParams {

    private String query;
    private Locale lang;
    private int resultsPerPage;
    private int currentPage;
    private int categoryId;
    private String categoryName;
    private String manufacturer;
    private Currency currency;
    /**
     * Defaults to relevance ordering when no sort is set.
     */
    private SortBy sortBy = BasicSortBy.RELEVANCE;
    private DoubleRange priceRange;
    private Boolean isNew;

    /**
     * @return the query
     */
    public String getQuery() {
        return query;
    }

    /**
     * @param query the query to set
     */
    public void setQuery(final String query) {
        this.query = query;
    }

    /**
     * @return the language
     */
    @XmlElement
    public String getLang() {
        // Null if no language was set.
        return lang == null ? null : lang.getLanguage();
    }

    @Override
    public String toString() {
        // Renders the params as XML for logging.
        return MarshallerHelper.marshall(this, new StringWriter()).toString();
    }

    /**
     * @param lang the language to set
     */
    public void setLang(final Locale lang) {
        this.lang = lang;
    }

    /**
     * @return the language
     */
    @XmlTransient
    public Locale getLangAsLocale() {
        return lang;
    }

    /**
     * @return the resultsPerPage
     */
    @XmlElement
    public int getResultsPerPage() {
        return resultsPerPage;
    }

    /**
     * @param resultsPerPage the resultsPerPage to set
     */
    public void setResultsPerPage(final int resultsPerPage) {
        this.resultsPerPage = resultsPerPage;
    }

    /**
     * @return the currentPage
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * @param currentPage the currentPage to set
     */
    public void setCurrentPage(final int currentPage) {
        this.currentPage = currentPage;
    }

    public void setManufacturer(final String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(final int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Set parameter to order products according to type configured in {@link BasicSortBy}
     * @param sortBy {@link BasicSortBy}
     */
    public void setSortBy(final SortBy sortBy) {
        this.sortBy = sortBy;
    }

    @XmlElement(type = BasicSortBy.class)
    public SortBy getSortBy() {
        return sortBy;
    }

    /**
     * @return the currencyCode
     *         Default: null
     */
    public String getCurrency() {
        // Returns the ISO code, or null when no currency was set.
        return currency == null ? null : currency.getCurrencyCode();
    }

    public void setCurrency(final String currencyCode) {
        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217.
        this.currency = currencyCode == null ? null : Currency.getInstance(currencyCode);
    }

    public void setCategoryName(String catName) {
        this.categoryName = catName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @XmlElement(name = "price")
    public DoubleRange getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(DoubleRange priceRange) {
        this.priceRange = priceRange;
    }

    /**
     * Sets isNew field. Passing null is allowed.
     */
    public void setIsNew(final Boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * @return the isNew flag, may be null
     */
    public Boolean isNew() {
        return isNew;
    }
}
