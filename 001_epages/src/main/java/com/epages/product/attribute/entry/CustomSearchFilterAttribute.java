/*
 * Describes one custom search-filter attribute by type, language and name. It derives a field name
 * of the form type_lang_hash, and that field name alone decides equality and hashing. It also
 * keeps a running position for each attribute value, keyed by the String hash of the value: the
 * first position is stored as given, and later ones are averaged with the stored one.
 */
package com.epages.product.attribute.entry;

import java.util.HashMap;
import java.util.Map;

public class CustomSearchFilterAttribute {
	private final String  type;
	private final String  lang;
	private final String  attributeName;
	private final String  fieldName;
	
	public CustomSearchFilterAttribute(String type, String lang,
			String attributeName) {
		super();
		this.type = type;
		this.lang = lang;
		this.attributeName = attributeName;
		this.fieldName = composeFieldName(type,
				lang, attributeName);
	}

	public String getName() {
		return attributeName;
	}
	
	public String getFieldName() {
		return fieldName;
	}

	public String getLang() {
		return lang;
	}

	public boolean isNumeric() {
		return type.equals(CustomSearchFilterAttributeType.FLOAT.toString()) 
				|| type.equals(CustomSearchFilterAttributeType.INTEGER.toString());
	}

	public boolean isBoolean() {
		return type.equals(CustomSearchFilterAttributeType.BOOLEAN.toString());
	}

	public String getType() {
		return type;
	}
	
	/**
	 * Example: type Integer, lang de and a name whose hashCode is 42 give Integer_de_42; two names
	 * with equal hashes give the same field name.
	 */
	public static String composeFieldName(final String attributeType, final String lang, final String attributeName)
	{
		return String.format("%s_%s_%s",
					attributeType,
					lang,
					attributeName.hashCode());
	}
	
	@Override
	public int hashCode()
	{
		return fieldName.hashCode();
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		
		if (!(obj instanceof CustomSearchFilterAttribute)) return false;
		
		return this.fieldName.equals(((CustomSearchFilterAttribute)obj).fieldName);
	}
	
	private Map<Integer, Integer> attributeValues = new HashMap<Integer, Integer>();
	
	public void addAttributeValue(String value, int position)
	{
		int key = value.hashCode();
		
		attributeValues.put(key, calculateNewPosition(doGetValuePosition(key), position));
	}

	private int calculateNewPosition(int pos1, int pos2)
	{
		// A stored 0 counts as no position, so a value added at 0 and then at 6 gets 6, not 3;
		// adding 4 and then 8 gives (4+8)/2 = 6.
		return pos1 == 0 ? pos2 : averageNewAndOldPosition(pos1, pos2);
	}

	private int averageNewAndOldPosition(int pos1, int pos2)
	{
		return (pos1 + pos2)/2;
	}
	
	public int getValuePosition(String value)
	{
		return doGetValuePosition(value.hashCode());
	}

	private int doGetValuePosition(int keyCode)
	{
		// Values never added report position 0.
		return ( !attributeValues.containsKey(keyCode)) ? 
			0 : attributeValues.get(keyCode);
	}

}
