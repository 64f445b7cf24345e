/*
 * QueryField whose wildcard is "*", so UserInputQueryParser appends it to each single term.
 */
package com.epages.search.internal;

import com.epages.search.api.QueryField;

final class WilcardedQueryField extends QueryField {
	public WilcardedQueryField(final String fieldName) {
		super(fieldName);
	}
	public WilcardedQueryField(final String fieldName, final float boost) {
		super(fieldName, boost);
	}
	@Override
	public String getWildcard() {
		return "*";
	}
}
