/*
 * Declares a single close operation that may throw any checked exception.
 */
package com.epages.commons;

public interface Closeable {

    void close() throws Exception;
}
