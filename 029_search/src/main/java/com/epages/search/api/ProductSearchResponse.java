package com.epages.search.api;

import com.epages.search.internal.ProductResult;
import com.epages.ws.rs.MarshallerHelper;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB representation for product response
 */
@XmlRootElement(name = ProductSearchResponse.SEARCH_RESULTS)
@XmlType(propOrder = {
        "size",
        "start",
        "resultsPerPage",
        "products",
        "query",
        "fallbackQuery"
})
public final class ProductSearchResponse {
    // Root element name of the marshalled response; the propOrder on the class fixes the element
    // order, so renaming a property means updating that list too.
    public static final String SEARCH_RESULTS = "search-results";

    /** constant for empty product search response */
    public static final ProductSearchResponse EMPTY = new ProductSearchResponse();

    // Starts as an empty list so a response that never gets products still marshals an empty items
    // element instead of failing on null.
    private List<ProductResult> products = new ArrayList<ProductResult>();
    private int start;
    private int resultsPerPage;
    private long size;
    private String fallbackQuery;
    private String query;

    /**
     * @param size
     *            total number of results
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * @return total number of results
     */
    @XmlElement(name = "results")
    public long getSize() {
        return this.size;
    }

    @Override
    public String toString() {
        // Renders the JAXB form of this response, so toString reflects the marshalled element
        // names rather than the field names.
        return MarshallerHelper.marshall(this, new StringWriter()).toString();
    }

    /**
     * @return list of products which correspond to this search request
     */
    @XmlElement(name = "items")
    public List<ProductResult> getProducts() {
        return this.products;
    }

    /**
     * @param products
     *            list of products which correspond to this search request
     */
    public void setProducts(List<ProductResult> products) {
        // Stores the given list as is, so later changes by the caller show up in this response.
        this.products = products;
    }

    /**
     * Getter for the cleaned query, see {@link SearchRequest#getQuery()}.
     *
     * @return the query
     */
    @XmlElement(name = "query")
    public String getQuery() {
        return query;
    }

    /**
     * Setter for the cleaned query, see {@link SearchRequest#getQuery()}.
     *
     * @param query
     *            the query
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Getter for the fallback query.
     *
     * @return the fallbackQuery
     */
    @XmlElement(name = "fallbackQuery")
    public String getFallbackQuery() {
        return fallbackQuery;
    }

    /**
     * Setter for the fallback query.
     *
     * @param fallbackQuery
     *            the fallbackQuery
     */
    public void setFallbackQuery(String fallbackQuery) {
        this.fallbackQuery = fallbackQuery;
    }

    public void setStart(int start) {
        this.start = start;
    }

    /**
     * @return first result offset
     */
    public int getStart() {
        return this.start;
    }

    public void setResultsPerPage(int resultsPerPage) {
        this.resultsPerPage = resultsPerPage;
    }

    /**
     * @return number of results to be returned per page
     */
    public int getResultsPerPage() {
        return this.resultsPerPage;
    }
}
