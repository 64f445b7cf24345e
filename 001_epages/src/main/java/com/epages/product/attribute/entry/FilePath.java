/*
 * Immutable holder for a path as a plain string, with no checking or normalising.
 */
package com.epages.product.attribute.entry;

public class FilePath {
    private final String pathString;

    
    public FilePath(String pathString) {
        super();
        this.pathString = pathString;
    }


    public String getPathString() {
        return pathString;
    }

}
