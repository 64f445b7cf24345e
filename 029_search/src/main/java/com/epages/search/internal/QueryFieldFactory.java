/*
 * Builds one QueryField from a token split on '^'. A second element is parsed as the boost, e.g.
 * ["UPCEAN", "2"] gives 2.0; without one the boost-less constructor is used. The wildcard flag
 * picks the wildcarded subtype.
 */
package com.epages.search.internal;

import com.epages.search.api.QueryField;

public class QueryFieldFactory {

    public static QueryField createQueryField(String fieldName, String[] fieldNameAndBoost, boolean supportsWildcard) {

        // Elements after the second are ignored, and a non-numeric boost makes Float.parseFloat
        // throw NumberFormatException.
        if (fieldNameAndBoost.length > 1) {
            final float fieldBoost = Float.parseFloat(fieldNameAndBoost[1]);

            return supportsWildcard
                    ? new WilcardedQueryField(fieldName, fieldBoost)
                    : new QueryField(fieldName, fieldBoost);
        }

        return supportsWildcard
                ? new WilcardedQueryField(fieldName)
                : new QueryField(fieldName);
    }
}
