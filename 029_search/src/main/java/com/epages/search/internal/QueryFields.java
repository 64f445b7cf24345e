/*
 * An ordered, serializable list of QueryField that also meets the Closeable contract, with a close
 * that releases nothing.
 */
package com.epages.search.internal;

import com.epages.commons.Closeable;
import com.epages.search.api.QueryField;

import java.util.LinkedList;

final class QueryFields extends LinkedList<QueryField> implements Closeable {

    private static final long serialVersionUID = 1L;

    @Override
    public void close() {
        // nothing to do here
    }
}
