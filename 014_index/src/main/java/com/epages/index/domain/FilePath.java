/*
 * Holds one path string, fixed at construction and returned unchanged by its getter.
 */
package com.epages.index.domain;

public class FilePath {
	
	private final String pathString;

	/**
	 * The string is stored as given, with no null check or normalization.
	 */
	public FilePath(String pathString) {
		this.pathString = pathString;
	}
	
	public String getPathString() {
		return pathString;
	}
}
