/*
 * QueryField whose wildcard suffix is "*", keeping name and boost in a BaseQueryField it delegates
 * to, since that class is final.
 */
package com.epages.search.internal.queryfield;

final class WilcardedQueryField implements QueryField {

	private final BaseQueryField delegate;

	public WilcardedQueryField(String fieldName, float boost) {
		this.delegate = new BaseQueryField(fieldName, boost);
	}
	
	@Override
	public String getWildcard() {
		return "*";
	}
	
	@Override
	public float getBoost() {
		return delegate.getBoost();
	}

	@Override
	public String getFieldName() {
		return delegate.getFieldName();
	}

}
