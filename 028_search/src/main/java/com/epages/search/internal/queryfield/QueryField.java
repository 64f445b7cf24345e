/*
 * Read-only view of a searchable field: its name, boost and wildcard suffix.
 */
package com.epages.search.internal.queryfield;

public interface QueryField {
	float getBoost();
	String getFieldName();
	String getWildcard();
}
