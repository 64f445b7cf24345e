/*
 * Renders a GUID string as a path: hyphens are dropped and the separator goes between each group
 * of four characters.
 */
package com.epages.commons.guid;

public class GUID {

	private final String guid;

	public GUID(String guid) {
		this.guid = guid;
	}

	public String getAsPath(String pathSeparator) {

		final String plainGUID = guid.replace("-", "");

		final StringBuilder sb = new StringBuilder();

		for (int i = 0; i < plainGUID.length(); i++) {

			// E.g. "ab-cdef12" with "/" gives "abcd/ef12", with no separator at the start or end.
			if (i % 4 == 0 && i > 0) {
				sb.append(pathSeparator);
			}

			sb.append(plainGUID.charAt(i));
		}
		return sb.toString();
	}
}
