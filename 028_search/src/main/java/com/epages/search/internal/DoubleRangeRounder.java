/*
 * Widens a min/max pair to whole numbers by flooring the minimum and ceiling the maximum, then
 * formats each as a string with pattern "#.#" and English symbols. A null bound stays null. For
 * example, 3.7 and 8.2 give "3" and "9", and -2.5 gives "-3".
 */
package com.epages.search.internal;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.inject.Inject;

public final class DoubleRangeRounder implements RangeRounder {

  private static final DoubleToStringConverter converter = new DoubleToStringConverter();

  @Inject
  public DoubleRangeRounder() {
  }

  @Override
  public DoubleRange getRounded(final Double min, final Double max) {
    final String lower = min != null ? converter.getString(Math.floor(min)) : null;
    final String upper = max != null ? converter.getString(Math.ceil(max)) : null;
    return new DoubleRange(lower, upper);
  }

  private static final class DoubleToStringConverter {
    public String getString(final Double number) {
      // English symbols force '.' as the decimal separator whatever the default locale is. A new
      // DecimalFormat is made on each call, so no formatter state is shared between calls.
      return new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(number);
    }
  }

}
