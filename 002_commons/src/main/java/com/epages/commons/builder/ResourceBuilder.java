/*
 * Builds a resource from a key, declaring no checked exceptions.
 */
package com.epages.commons.builder;

public interface ResourceBuilder<T, R> {

    public R build(T key);
}
