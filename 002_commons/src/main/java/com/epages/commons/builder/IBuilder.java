/*
 * Generic no-argument factory whose build may throw any checked exception.
 */
package com.epages.commons.builder;

public interface IBuilder<T> {

    T build() throws Exception;
}
