package com.epages.search.api;

/**
 * Defines a query field with intrinsic boost value and a potential wildcard postfix.
 *
 */
public class QueryField {

    /**
     * 1.0f is the default boost value in lucene
     */
    private static final float LUCENE_DEFAULT_QUERY_BOOST_VALUE = 1.0f;

    private final String fieldName;

    /**
     * Multiplier the query parser applies to matches on this field; 1.0f leaves the score
     * unchanged.
     */
    private final float boost;

    /**
     * Creates the query field with default boost value
     *
     * @param fieldName
     *            name of the field. Typically will have a language prefix.
     */
    public QueryField(String fieldName) {
        this(fieldName, LUCENE_DEFAULT_QUERY_BOOST_VALUE);
    }

    /**
     * Creates the query field with given boost value
     *
     * @param fieldName
     *            name of the field. Typically will have a language prefix.
     * @param boost
     */
    public QueryField(String fieldName, float boost) {
        this.fieldName = fieldName;
        this.boost = boost;
    }

    /**
     * Getter for the boost value.
     *
     * @return the boost
     */
    public float getBoost() {
        return boost;
    }

    /**
     * Getter for the field name.
     *
     * @return the fieldName
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Getter for the wildcard.
     *
     * @return the wildcard
     */
    public String getWildcard() {
        // Always empty, so no wildcard is appended to this field's query term.
        return "";
    }
}
