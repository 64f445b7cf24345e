/*
 * JAXB value that pairs a field name with either a single attribute value or a numeric
 * DoubleRange, depending on which constructor was used. The no-argument constructor leaves all
 * three fields null. isNumeric is package-private and kept out of the XML.
 */
package com.epages.search.internal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(propOrder = { "fieldName", "attributeValue", "attributeRange" })
public class AttributeFilter {

	private String fieldName;
	private String attributeValue;
	private DoubleRange attributeRange;

	public AttributeFilter() {
	}

	public AttributeFilter(final String fieldName, final String attributeValue) {
		this.fieldName = fieldName;
		this.attributeValue = attributeValue;
	}

	public AttributeFilter(final String fieldName, final DoubleRange attributeRange) {
		this.fieldName = fieldName;
		this.attributeRange = attributeRange;
	}

	@XmlElement(name = "attributeValue")
	public String getAttributeValue() {
		return attributeValue;
	}

	@XmlElement(name = "fieldName", required = true)
	public String getFieldName() {
		return fieldName;
	}

	@XmlElement(name = "attributeRange")
	public DoubleRange getAttributeRange() {
		return attributeRange;
	}

	@XmlTransient
	boolean isNumeric() {
		return getAttributeRange() != null && getAttributeValue() == null;
	}

	@Override
	public String toString() {
		return String.format("AttributeFilter [fieldName=%s, attributeValue=%s, attributeRange=%s]", fieldName, attributeValue, attributeRange);
	}

}
