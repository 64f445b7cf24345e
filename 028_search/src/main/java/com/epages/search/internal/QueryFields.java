/*
 * A LinkedList of QueryField that also implements the project's Closeable interface. Its close
 * method does nothing, so closing it releases nothing and leaves the list contents untouched.
 */
package com.epages.search.internal;

import com.epages.commons.Closeable;
import com.epages.search.internal.queryfield.QueryField;

import java.util.LinkedList;

/*package*/final class QueryFields extends LinkedList<QueryField> implements Closeable {

	private static final long serialVersionUID = 1L;

	@Override
	public void close() {
	}
}
