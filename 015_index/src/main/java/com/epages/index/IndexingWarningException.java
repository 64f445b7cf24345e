/*
 * Unchecked exception pairing a message with its cause, so callers need no throws clause.
 */
package com.epages.index;

public class IndexingWarningException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public IndexingWarningException(final String msg, final Exception e) {
		super(msg, e);
	}
}
