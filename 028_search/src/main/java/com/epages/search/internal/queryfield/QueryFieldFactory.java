/*
 * Static factory that turns field names and optional boost strings into QueryField objects,
 * choosing the wildcarded or plain kind by a flag; every public method funnels into
 * _createQueryField.
 */
package com.epages.search.internal.queryfield;

public final class QueryFieldFactory {

	private static final float LUCENE_DEFAULT_QUERY_BOOST_VALUE = 1.0f;

	/**
	 * The second element of nameAndBoost, if present, is the boost: {"title","2.5"} gives 2.5 and
	 * {"title"} gives 1.0; the first element is ignored, and non-numeric text throws
	 * NumberFormatException.
	 */
	public static QueryField createQueryField(String fieldName, String[] nameAndBoost, boolean supportsWildcard) {
		float boost = nameAndBoost.length > 1 ? Float.parseFloat(nameAndBoost[1])
				: LUCENE_DEFAULT_QUERY_BOOST_VALUE;
		return _createQueryField(fieldName, boost, supportsWildcard);
	}
	
	public static QueryField createQueryField(String fieldName) {
		return _createQueryField(fieldName, LUCENE_DEFAULT_QUERY_BOOST_VALUE, false);
	}

	/**
	 * Float.parseFloat throws NullPointerException for a null boost and NumberFormatException for
	 * text that is not a number.
	 */
	public static QueryField createQueryField(String fieldName, String boost) {
		return _createQueryField(fieldName, Float.parseFloat(boost), false);
	}

	public static QueryField createWildCardedQueryField(String fieldName) {
		return _createQueryField(fieldName, LUCENE_DEFAULT_QUERY_BOOST_VALUE, true);
	}
	
	public static QueryField createWildCardedQueryField(String fieldName, String boost) {
		return _createQueryField(fieldName, Float.parseFloat(boost), true);
	}
	
	private static QueryField _createQueryField(String fieldName, float boost, boolean supportsWildcard) {
		return supportsWildcard ? new WilcardedQueryField(fieldName, boost) : new BaseQueryField(fieldName, boost);
	}
}
