/*
 * Creates a buffered document output stream bound to one given core.
 */
package com.epages.solrclient;

public interface DocumentBufferedOutputStreamFactory<T> {
    DocumentBufferedOutputStream<T> create(CoreIdentifier core);
}
