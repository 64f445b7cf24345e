/*
 * Converts a string to a Double, first with Java's locale-independent syntax and then with the
 * given locale's number format. Null input, or text that neither format accepts, yields null.
 */
package com.epages.search.internal;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Locale;

public final class StringToDoubleConverter {

    public Double getDouble(String number, Locale locale) {
        if (number == null) {
            return null;
        }
        try {
            return Double.valueOf(number);
        } catch (NumberFormatException e) {
            // Reached for text that valueOf rejects, such as "1,5", which a German number format
            // parses to 1.5.
            return parseTo(number, locale);
        }
    }

    private Double parseTo(final String number, final Locale locale) {
        try {
            return DecimalFormat.getNumberInstance(locale).parse(number).doubleValue();
        } catch (ParseException e) {
            return null;
        }
    }
}
