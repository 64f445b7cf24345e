/*
 * Lists the custom attribute types, each tied to the type string used for comparisons elsewhere.
 * toString returns that string, and get maps a string back to its constant.
 */
package com.epages.product.attribute.entry;

import java.util.HashMap;
import java.util.Map;

public enum CustomSearchFilterAttributeType
{
	TEXT_WITH_VAL_SEL("PreDefString"),
	LANG_TEXT_WITH_VAL_SEL("PreDefLocalizedString"),
	OPTIONS("PreDefMultiString"),
	LANG_OPTIONS("PreDefMultiLocalizedString"),
	INTEGER("Integer"),
	FLOAT("Float"),
	BOOLEAN("Boolean");
				
	private String type;
	/**
	 * Filled by the static block with the same strings passed to the constructors; get returns
	 * null for any string not listed.
	 */
	private static final Map<String, CustomSearchFilterAttributeType> MAP = new HashMap<String, CustomSearchFilterAttributeType>();
	
	static 
	{
		MAP.put("PreDefString", TEXT_WITH_VAL_SEL);
		MAP.put("PreDefLocalizedString", LANG_TEXT_WITH_VAL_SEL);
		MAP.put("PreDefMultiString", OPTIONS);
		MAP.put("PreDefMultiLocalizedString", LANG_OPTIONS);
		MAP.put("Integer", INTEGER);
		MAP.put("Float", FLOAT);
		MAP.put("Boolean", BOOLEAN);
	}
	
	private CustomSearchFilterAttributeType(String type)
	{
		this.type = type;
	}
	
	@Override
	public String toString()
	{
		return this.type;
	}
	
	public static CustomSearchFilterAttributeType get(String type)
	{
		return MAP.get(type);
	}
}
