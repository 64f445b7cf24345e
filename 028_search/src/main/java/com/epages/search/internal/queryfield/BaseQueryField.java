/*
 * Immutable pair of a field name and a query boost with an empty wildcard suffix;
 * WilcardedQueryField wraps it to supply "*".
 */
package com.epages.search.internal.queryfield;

import org.apache.commons.lang.StringUtils;

final class BaseQueryField implements QueryField {

	private final String fieldName;
	private final float boost;

	public BaseQueryField(String fieldName, float boost) {
		this.fieldName = fieldName;
		this.boost = boost;
	}

	@Override
	public float getBoost() {
		return boost;
	}

	@Override
	public String getFieldName() {
		return fieldName;
	}
	
	@Override
	public String getWildcard() {
		return StringUtils.EMPTY;
	}
}
