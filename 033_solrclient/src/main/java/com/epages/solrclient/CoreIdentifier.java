/*
 * Identifies a Solr core by the non-empty strings it is given, and derives a core name and a data
 * directory path from them. Equality and hashing depend only on that ordered list of strings. With
 * exactly two strings, for example "ds" and "abc", the name is "ds_abc" and the directory is
 * "tmp/ds/abc". With any other count, the first string serves as both.
 */
package com.epages.solrclient;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.ArrayList;

public final class CoreIdentifier {

    public String toString() {
        return String.format("Core [Name=%s, Dir=%s]", getCoreName(), getCoreDirectory());
    }

    private final ArrayList<String> infos = new ArrayList<String>();

    /**
     * Null and empty entries are dropped, so ("", "ds", null) keeps just "ds". If nothing remains,
     * the constructor throws IllegalArgumentException; a null array throws NullPointerException.
     */
    public CoreIdentifier(String... infos) {
        Preconditions.checkNotNull(infos, "core identifier infos cannot be null");
        for (String info : infos) {
            if (!Strings.isNullOrEmpty(info)) {
                this.infos.add(info);
            }
        }
        Preconditions.checkArgument(this.infos.size() > 0, "core identifier cannot be empty");
    }

    public String getCoreName() {
        // Three or more kept strings fall to the else branch, so only the first shapes the name,
        // while the rest still count for equality.
        return infos.size() == 2 ? infos.get(0) + "_" + infos.get(1) : infos.get(0);
    }

    public String getCoreDirectory() {
        return infos.size() == 2 ? "tmp/" + infos.get(0) + "/" + infos.get(1) : infos.get(0);
    }

    /**
     * Because the hash comes from the ordered list, ("a","b") and ("b","a") are different
     * identifiers.
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + infos.hashCode();
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CoreIdentifier other = (CoreIdentifier) obj;
        if (!infos.equals(other.infos))
            return false;
        return true;
    }

}
