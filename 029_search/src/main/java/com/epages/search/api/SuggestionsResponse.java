package com.epages.search.api;

import com.epages.commons.builder.IBuilder;
import com.epages.search.internal.GroupedResult;
import com.epages.search.internal.ProductResult;
import com.epages.search.internal.SuggestionsSelector;
import com.epages.ws.rs.MarshallerHelper;
import com.epages.ws.rs.atom.AtomLink;

import java.io.StringWriter;
import java.net.URI;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * suggestion response container class
 *
 */
@XmlRootElement
@XmlType(propOrder = { "link", "products", "manufacturers", "categories" })
public final class SuggestionsResponse {

    // Builds a response after letting the selector filter the three lists; the lists are handed
    // over as given.
    public static class Builder implements IBuilder<SuggestionsResponse> {
        private final List<ProductResult> products;
        private final List<GroupedResult> manufacturers;
        private final List<GroupedResult> categories;
        private SuggestionsSelector selector;
        private URI link;

        public Builder(List<ProductResult> products, List<GroupedResult> manufacturers, List<GroupedResult> categories) {
            // Null lists become immutable empty lists, so the selector and isEmpty never see null,
            // but a selector that edits these lists would fail on them.
            this.products = products != null ? products : Collections.<ProductResult>emptyList();
            this.manufacturers = manufacturers != null ? manufacturers : Collections.<GroupedResult>emptyList();
            this.categories = categories != null ? categories : Collections.<GroupedResult>emptyList();
            this.selector = new SuggestionsSelector();
        }

        /**
         * Used only for EMPTY: all three lists start empty.
         */
        private Builder() {
            this(null, null, null);
        }

        public Builder withSelector(SuggestionsSelector selector) {
            this.selector = selector;
            return this;
        }

        public Builder withLink(URI link) {
            this.link = link;
            return this;
        }

        @Override
        public SuggestionsResponse build() {
            // Filtering runs before the response takes the lists, so the response holds the
            // filtered lists.
            selector.filter(products, manufacturers, categories);
            SuggestionsResponse response = new SuggestionsResponse(products, manufacturers, categories);
            // The self link is always added, even when no URI was set, and it is typed as JSON.
            response.setLink(new AtomLink("self", link, "application/json"));
            return response;
        }

    }

    /** constant for default suggestions response */
    public static final SuggestionsResponse EMPTY = new Builder().build();

    /** list of product suggestions */
    private List<ProductResult> products;
    /** list of manufacturer suggestions */
    private List<GroupedResult> manufacturers;
    /** list of category suggestions */
    private List<GroupedResult> categories;
    /** atom link self */
    private AtomLink link;

    /**
     * default constructor
     */
    public SuggestionsResponse() {
        // Mutable lists so that JAXB and setters can fill a response created with no arguments.
        this(new LinkedList<ProductResult>(), new LinkedList<GroupedResult>(), new LinkedList<GroupedResult>());
    }

    /**
     * Setter for the link.
     *
     * @param link
     *            the link to set
     */
    public void setLink(AtomLink link) {
        this.link = link;
    }

    /**
     * Getter for the link.
     *
     * @return the link
     */
    @XmlElementRef
    public AtomLink getLink() {
        return link;
    }

    private SuggestionsResponse(List<ProductResult> products, List<GroupedResult> manufacturers, List<GroupedResult> categories) {
        setProducts(products);
        setManufacturers(manufacturers);
        setCategories(categories);
    }

    /**
     * Getter of the product suggestions.
     *
     * @return the products
     */
    @XmlElementWrapper(name = "products")
    @XmlElement(name = "product")
    public List<ProductResult> getProducts() {
        return products;
    }

    /**
     * Setter of the product suggestions
     *
     * @param products
     *            the products to set
     */
    public void setProducts(List<ProductResult> products) {
        this.products = products;
    }

    /**
     * Getter for the manufacturers.
     *
     * @return the manufacturers
     */
    @XmlElementWrapper(name = "manufacturers")
    @XmlElement(name = "manufacturer")
    public List<GroupedResult> getManufacturers() {
        return manufacturers;
    }

    /**
     * Setter for the manufacturers.
     *
     * @param manufacturers
     *            the manufacturers to set
     */
    public void setManufacturers(List<GroupedResult> manufacturers) {
        this.manufacturers = manufacturers;
    }

    /**
     * Getter for the categories.
     *
     * @return the categories
     */
    @XmlElementWrapper(name = "categories")
    @XmlElement(name = "category")
    public List<GroupedResult> getCategories() {
        return categories;
    }

    /**
     * Setter for the categories.
     *
     * @param categories
     *            the categories to set
     */
    public void setCategories(List<GroupedResult> categories) {
        this.categories = categories;
    }

    @Override
    public String toString() {
        return MarshallerHelper.marshall(this, new StringWriter()).toString();
    }

    /**
     * @return true if no suggestions available
     */
    @XmlTransient
    public boolean isEmpty() {
        // Throws if a setter has put a null list in place.
        return products.isEmpty() && manufacturers.isEmpty() && categories.isEmpty();
    }
}
