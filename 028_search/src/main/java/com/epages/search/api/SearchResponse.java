/*
 * JAXB-mapped result of a product search, with root element searchResults. It carries the hit
 * count, the echoed start offset and page size, the product list, the query, a fallback query and
 * the facets, and propOrder fixes the order of the XML elements. toString marshals the object
 * through MarshallerHelper, so it yields XML rather than a field dump.
 */
package com.epages.search.api;

import com.epages.ws.rs.MarshallerHelper;
import com.epages.search.internal.ProductResult;
import com.epages.search.internal.facets.Facet;

import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = SearchResponse.SEARCH_RESULTS)
@XmlType(propOrder = { "size", "start", "resultsPerPage", "products", "query", "fallbackQuery", "facets" })
public final class SearchResponse {
   
   public static final String SEARCH_RESULTS = "searchResults";
   // A single instance shared by every caller. Its setters and facet methods change it for every
   // holder.
   public static final SearchResponse EMPTY = new SearchResponse();

   private int size;
   private int start;
   private int resultsPerPage;
   private List<ProductResult> products = new LinkedList<ProductResult>();
   private String query;
   private String fallbackQuery;
   // Facets are written inside a wrapper element and mapped through @XmlAnyElement rather than
   // under a fixed element name.
   @XmlElementWrapper()
   @XmlAnyElement
   private List<Facet> facets = new LinkedList<Facet>();

   public void setSize(final int size) {
      this.size = size;
   }

   // Stored as an int but exposed as a long under the element name "results".
   @XmlElement(name = "results")
   public long getSize() {
      return size;
   }

   @XmlElement(name = "items")
   public List<ProductResult> getProducts() {
      return products;
   }

   public void setProducts(final List<ProductResult> products) {
      this.products = products;
   }

   @XmlElement(name = "query")
   public String getQuery() {
      return query;
   }

   public void setQuery(final String query) {
      this.query = query;
   }

   @XmlElement(name = "fallbackQuery")
   public String getFallbackQuery() {
      return fallbackQuery;
   }

   public void setFallbackQuery(final String fallbackQuery) {
      this.fallbackQuery = fallbackQuery;
   }

   public void setStart(final int start) {
      this.start = start;
   }

   public int getStart() {
      return start;
   }

   public void setResultsPerPage(final int resultsPerPage) {
      this.resultsPerPage = resultsPerPage;
   }

   public int getResultsPerPage() {
      return resultsPerPage;
   }

   public List<Facet> getFacets() {
      return facets;
   }

   public void addFacet(final Facet facet) {
      // A null facet is silently dropped.
      if (facet != null) {
         facets.add(facet);
      }
   }

   public void addFacets(final List<Facet> facet) {
      // Unlike addFacet, this adds null entries as they are. A null list throws
      // NullPointerException from addAll.
      facets.addAll(facet);
   }

   @Override
   public String toString() {
      // Returns the marshalled XML of this response.
      return MarshallerHelper.marshall(this, new StringWriter()).toString();
   }
}
