/*
 * JAXB type for suggestion results: products, manufacturers, categories and an Atom self link,
 * written in that propOrder. The Builder swaps null input lists for immutable empty lists and lets
 * a SuggestionsSelector filter the three lists. It then wraps the same list objects in a response
 * with a self link of media type application/json. EMPTY is built by the private no-argument
 * builder. isEmpty checks the three lists and is excluded from the XML.
 */
package com.epages.search.api;

import com.epages.commons.builder.IBuilder;
import com.epages.commons.xml.MarshallerHelper;
import com.epages.search.internal.ProductResult;
import com.epages.search.internal.SuggestionsSelector;
import com.epages.search.internal.facets.FacetValue;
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

@XmlRootElement
@XmlType(propOrder = { "link", "products", "manufacturers", "categories" })
public final class SuggestionsResponse {
  public static class Builder implements IBuilder<SuggestionsResponse> {

    private final List<ProductResult> products;
    private final List<FacetValue> manufacturers;
    private final List<FacetValue> categories;
    /**
     * A default SuggestionsSelector is created in the constructor, and withSelector replaces it. A
     * null selector makes build throw NullPointerException.
     */
    private SuggestionsSelector selector;
    private URI link;

    public Builder(final List<ProductResult> products, final List<FacetValue> manufacturers,
        final List<FacetValue> categories) {
      // Null inputs become Collections.emptyList, which is immutable, so any later attempt to add
      // to these lists throws UnsupportedOperationException.
      this.products = products != null ? products : Collections.<ProductResult> emptyList();
      this.manufacturers = manufacturers != null ? manufacturers : Collections.<FacetValue> emptyList();
      this.categories = categories != null ? categories : Collections.<FacetValue> emptyList();
      this.selector = new SuggestionsSelector();
    }

    private Builder() {
      // All three lists are null here, so the resulting builder holds three empty lists. It is
      // used only to build EMPTY.
      this(null, null, null);
    }

    public Builder withSelector(final SuggestionsSelector selector) {
      this.selector = selector;
      return this;
    }

    public Builder withLink(final URI link) {
      this.link = link;
      return this;
    }

    @Override
    public SuggestionsResponse build() {
      // The result of filter is not used. Its effect reaches the response only through the list
      // objects passed in, which are the same objects stored below.
      selector.filter(products, manufacturers, categories);
      final SuggestionsResponse response = new SuggestionsResponse(products, manufacturers, categories);
      // The link is always wrapped, even when withLink was never called and link is still null.
      response.setLink(new AtomLink("self", link, "application/json"));
      return response;
    }

  }
  // Built once at class initialisation with the default selector and a null link. It is a single
  // shared instance whose setters affect every holder.
  public static final SuggestionsResponse EMPTY = new Builder().build();

  private List<ProductResult> products;
  private List<FacetValue> manufacturers;
  private List<FacetValue> categories;
  private AtomLink link;

  public SuggestionsResponse() {
    // Produces three fresh mutable lists and no link.
    this(new LinkedList<ProductResult>(), new LinkedList<FacetValue>(), new LinkedList<FacetValue>());
  }

  public void setLink(final AtomLink link) {
    this.link = link;
  }

  // @XmlElementRef takes the element name from AtomLink's own mapping.
  @XmlElementRef
  public AtomLink getLink() {
    return link;
  }

  private SuggestionsResponse(final List<ProductResult> products, final List<FacetValue> manufacturers,
      final List<FacetValue> categories) {
    setProducts(products);
    setManufacturers(manufacturers);
    setCategories(categories);
  }

  @XmlElementWrapper(name = "products")
  @XmlElement(name = "product")
  public List<ProductResult> getProducts() {
    return products;
  }

  public void setProducts(final List<ProductResult> products) {
    this.products = products;
  }

  @XmlElementWrapper(name = "manufacturers")
  @XmlElement(name = "manufacturer")
  public List<FacetValue> getManufacturers() {
    return manufacturers;
  }

  public void setManufacturers(final List<FacetValue> manufacturers) {
    this.manufacturers = manufacturers;
  }

  @XmlElementWrapper(name = "categories")
  @XmlElement(name = "category")
  public List<FacetValue> getCategories() {
    return categories;
  }

  public void setCategories(final List<FacetValue> categories) {
    this.categories = categories;
  }

  @Override
  public String toString() {
    return MarshallerHelper.marshall(this, new StringWriter()).toString();
  }

  @XmlTransient
  public boolean isEmpty() {
    return products.isEmpty() && manufacturers.isEmpty() && categories.isEmpty();
  }

}
