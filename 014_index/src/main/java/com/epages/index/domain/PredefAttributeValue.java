package com.epages.index.domain;

/**
 * A predefined attribute value: its code and its value.
 */
public final class PredefAttributeValue {
    private final String code;
    private final String value;

    public PredefAttributeValue(final String code, final String value) {
        this.code = code;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Only the value is printed; the code is left out.
        return value;
    }
}
