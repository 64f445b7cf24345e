/*
 * Facet entry serialised with JAXB: an attribute name, a type label and a list of values, emitted
 * in that order. totalMatches is kept out of the XML and is used only for ordering facets.
 */
package com.epages.search.internal.facets;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(propOrder = {"attributeName", "attributeType", "values" })
public final class Facet {

    // Type label given by the constructors that take no type argument.
    final static String STANDARD = "Standard";
    private int totalMatches;
    private String attributeName;
    private String attributeType;
    private List<FacetValue> values;

    public Facet() {
    }

    public Facet(String attributeName, String attributeType, List<FacetValue> values) {
        this.attributeName = attributeName;
        this.attributeType = attributeType;
        this.values = values;
    }

    public Facet(String attributeName, String attributeType, FacetValue value) {
    	
    	// Arrays.asList makes a fixed-size list, so values cannot be added to or removed from a
    	// facet built this way.
    	this(attributeName, attributeType, Arrays.asList(value));
    }

    public Facet(String attributeName, List<FacetValue> values) {
    	this(attributeName, STANDARD, values);
    }

    public Facet(String attributeName, FacetValue value) {
    	this(attributeName, Arrays.asList(value));
    }

    @XmlElement(name = "attributeName")
    public String getAttributeName() {
        return attributeName;
    }

    @XmlElement(name = "attributeType")
    public String getAttributeType() {
        return attributeType;
    }

    @XmlElement(name = "values")
    public List<FacetValue> getValues() {
        return values;
    }

    // Excluded from the XML, so the count is only used for sorting in CustomFacetsFactoryImpl.
    @XmlTransient
    int getTotalMatches() {
        return totalMatches;
    }

    // The boxed argument is unboxed, so passing null throws NullPointerException.
    public void setTotalMatches(Integer totalMatches) {
        this.totalMatches = totalMatches;
    }
}
