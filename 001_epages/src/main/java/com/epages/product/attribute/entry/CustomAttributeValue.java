/*
 * Holds one custom attribute value together with optional boolean, integer and double forms and a
 * search-filter flag. The name, type, language and field name all come from a
 * CustomSearchFilterAttribute that each instance creates for itself. Setting the string value also
 * records its position in that attribute, and getPosition reads the position back from there.
 */
package com.epages.product.attribute.entry;

public class CustomAttributeValue {

	private boolean issearchfilter;
	private Boolean booleanValue;
	private Integer integerValue;
	private Double doubleValue;
	private final CustomSearchFilterAttribute filterAttribute;
	private String value;
	
	public CustomAttributeValue(String attributeName, String type, String lang)
	{
		this.filterAttribute = new CustomSearchFilterAttribute(type, lang, attributeName);
	}

	
	public String getValue() {
		return value;
	}

	public int getPosition() {
		return filterAttribute.getValuePosition(value);
	}

	/**
	 * Each call feeds the position into the attribute's per-value average, so setting the same
	 * value twice on one instance stores the halved sum of the old and new positions.
	 */
	public void setAttributeValue(String attributeValue, int attributeValuePosition) {
		this.value = attributeValue;
		
		filterAttribute.addAttributeValue(attributeValue, attributeValuePosition);
	}

	public String getType() {
		return filterAttribute.getType();
	}

	public boolean isSearchFilter() {
		return issearchfilter;
	}

	/**
	 * Only 1 counts as true; any other int, such as 2 or -1, gives false.
	 */
	public void setIssearchfilter(int issearchfilter) {
		this.issearchfilter = issearchfilter == 1;
	}

	public Boolean getBooleanValue() {
		return booleanValue;
	}

	public void setBooleanValue(int booleanValue) {
		this.booleanValue = booleanValue == 1;
	}

	public Integer getIntegerValue() {
		return integerValue;
	}

	public void setIntegerValue(Integer integerValue) {
		this.integerValue = integerValue;
	}

	public Double getDoubleValue() {
		return doubleValue;
	}

	public void setDoubleValue(Double doubleValue) {
		this.doubleValue = doubleValue;
	}

	public String getFieldName() {
		return filterAttribute.getFieldName();
	}

	public String getAttributeName() {
		return filterAttribute.getName();
	}


	public CustomSearchFilterAttribute getAttribute() {
		return filterAttribute;
	}


	public String getLang() {
		return filterAttribute.getLang();
	}

		
}
