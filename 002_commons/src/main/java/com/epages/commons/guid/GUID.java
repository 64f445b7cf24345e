/*
 * Turns a GUID string into a directory-style path. Dashes are dropped, and a separator is inserted
 * before every fourth remaining character after the first, so the characters come out in groups of
 * four. A null input is stored as empty and yields an empty path.
 */
package com.epages.commons.guid;

public class GUID {

    private static final int EXPECTED_GUID_PATH_LENGTH = 40;
    
    private final String guid;
    
    public static final String PATH_SEPARATOR = "/";
    
    public GUID() {
        this("");
    }
    
    public GUID(String guid) {
        this.guid = (guid == null ? "" : guid);
    }
    
    public String getAsPath(String pathSeparator) {
        StringBuilder sb = new StringBuilder(EXPECTED_GUID_PATH_LENGTH);
        int numOfPathSeparators = 0;
        for(int i = 0; i < guid.length(); i++) {
            if (guid.charAt(i) == '-') { // throw away any dashes
                continue;
            }
            // The length minus the separators' characters gives the number of GUID characters
            // already appended.
            if(isSubPathBeginning(sb.length() - numOfPathSeparators * pathSeparator.length())) {
                sb.append(pathSeparator); // ! custom separator
                numOfPathSeparators += 1;
            }
            sb.append(guid.charAt(i));
        }
        return sb.toString();
    }
    
    /**
     * True at counts 4, 8, 12 and so on, never at 0, so the path has no leading separator; for
     * example, "abcd-ef" becomes "abcd/ef".
     */
    public boolean isSubPathBeginning(int i) {
        return i % 4 == 0 && i > 0;
    }
    
    public String getAsPath() {
        return getAsPath(PATH_SEPARATOR); // ! default separator
    }
}
