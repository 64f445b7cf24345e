package com.epages.search.internal;

import com.epages.commons.xml.MarshallerHelper;

import java.io.StringWriter;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * This class wraps search parameters needed for querying the SOLR index.
 * Filters can also be set here ( = filter queries)
 */
@XmlRootElement
public class SearchParams {

	private String query;
	/**
	 * A null lang makes getLang throw when the object is marshalled, including in toString.
	 */
	private Locale lang;
	private int resultsPerPage;
	private int currentPage;
	private Currency currency;
	private SortBy sortBy = SortBy.RELEVANCE;
	private int taxAreaId;
	private List<AttributeFilter> attributeFilters;
	private FacetMode facetMode = FacetMode.NO_FACETS;

	/**
	 * @return query string (terms or the whole search query e.g. if a solr like syntax is used)
	 */
	@XmlElement(name="query", defaultValue="")
	public String getQuery() {
		return this.query;
	}

	/**
	 * @param query query
	 **/
	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * @return ISO 2 language string
	 */
	@XmlElement(required=true, name="lang")
	public String getLang() {
		//note: write back as ISO 2 lang
		return this.lang.getLanguage();
	}

	/**
	 * @param lang ISO 2 language
	 */
	public void setLang(Locale lang) {
		this.lang = lang;
	}

	/**
	 * @return Locale representation of the language
	 */
	@XmlTransient
	Locale getLangAsLocale() {
		return this.lang;
	}


	/**
	 * @return number of desired results per page
	 */
	@XmlElement(required=true, name="resultsPerPage")
	public int getResultsPerPage() {
		return this.resultsPerPage;
	}

	/**
	 * @param resultsPerPage results per page
	 */
	public void setResultsPerPage(int resultsPerPage) {
		this.resultsPerPage = resultsPerPage;
	}
	
	/**
	 * @return index of page to report
	 */
	@XmlElement(defaultValue="1", name="currentPage")
	public int getCurrentPage() {
		return this.currentPage;
	}

	/**
	 * @param currentPage current page
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * @param sortBy modus of sorting
	 */
	public void setSortBy(SortBy sortBy) {
		this.sortBy = sortBy;
	}

	/**
	 * @return modus of sorting
	 */
	@XmlElement(name="sortBy", type = SortBy.class, defaultValue="RELEVANCE")
	public SortBy getSortBy() {
		return this.sortBy;
	}

	/**
	 * @return ISO 4217 currency code
	 */
	@XmlElement(name="currency", required=true)
	public String getCurrency() {
		// note: write back as ISO 4217 currency code
		return (this.currency == null ? null : this.currency.getCurrencyCode());
	}

	/**
	 * @param currency currency
	 */
	public void setCurrency(String currency) {
		// Currency.getInstance rejects codes that are not ISO 4217 codes and throws on null, so an
		// invalid code fails here rather than at query time.
		this.currency = Currency.getInstance(currency);
	}


	/**
	 * @return customer specific attributes
	 */
	@XmlElement(name = "attributeFilters")
	public List<AttributeFilter> getAttributeFilters() {
		return this.attributeFilters;
	}

	/**
	 * @param attributeFilters listed attribute filters
	 */
	public void setAttributeFilters(List<AttributeFilter> attributeFilters) {
		this.attributeFilters = attributeFilters;
	}

	/**
	 * @return tax area Id
	 */
	@XmlElement(name="taxAreaId")
	public int getTaxAreaId() {
		return this.taxAreaId;
	}

	/**
	 * @param taxAreaId taxArea
	 */
	public void setTaxAreaId(int taxAreaId) {
		this.taxAreaId = taxAreaId;
	}

	/**
	 * @return current facet mode
	 */
	@XmlElement(defaultValue="NO_FACETS",type = FacetMode.class)
	public FacetMode getFacetMode() {
		return this.facetMode;
	}

	/**
	 * @param facetMode facetMode
	 */
	public void setFacetMode(FacetMode facetMode) {
		this.facetMode = facetMode;
	}


	/**
	 * Marshals to XML, so the output follows the XmlElement names above and getLang needs lang to
	 * be set.
	 */
	@Override
	public String toString() {
		return MarshallerHelper.marshall(this, new StringWriter()).toString();
	}

}
