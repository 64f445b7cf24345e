/*
 * Keyed value lookup that can itself be closed.
 */
package com.epages.commons;

public interface Cache<T> extends AutoCloseable {
	T get(String key);
}
