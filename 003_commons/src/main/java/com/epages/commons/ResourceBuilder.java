/*
 * Makes the value for a key; LookupStatic calls it on a cache miss.
 */
package com.epages.commons;

public interface ResourceBuilder<T> {
	T build(String key);
}
