package com.epages.index.domain;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FileUtil {
	
	/** The char sequence length is increased by this amount. */
	private static final int STRINGBUILDER_PADDING = 16;
	/** Unicode padding in hex encoding.*/
	private static final String HEX_PADDING = "_%04X_";
	
	/** Characters to be replaced in file names. */
	private static final Set<Character> REPLACE_CHARS;
	static {
		Character[] array = new Character[] {
				'\\','/',':','*','?','\"','<','>','|','&','\'','%','#','.'
		};
		// The dot is listed too, so "a.b" becomes "a_002E_b" and no converted part can hold "." or
		// "..".
		REPLACE_CHARS = new HashSet<>(Arrays.asList(array));
	}
	
	/**
	 * Returns {@code true} if character is not matching the allowed filename pattern and has to replaced, {@code false} otherwise.
	 * 
	 * @see FileUtil#REPLACE_CHARS
	 * @param ch a character
	 * @return {@code true} if character is not matching the allowed filename pattern and has to replaced, {@code false} otherwise.
	 */
	private static boolean hasToBeReplaced(char ch) {
		// Control characters, space and everything above 128 are always replaced; in between, only
		// the listed characters are.
		return ch > 32 && ch <=128 ? REPLACE_CHARS.contains(ch) : true;
	}
	
	/**
	 * Returns a padded character string with Unicode to ensure filename encoding compatibility.
	 * 
	 * <p>e.g. "a" character returned is "_0061_"
	 * 
	 * @param ch a character
	 * @return a padded character string
	 */
	private static CharSequence pad(char ch) {
		// Four hex digits cover every char value, so any UTF-16 unit pads to six characters.
		return String.format(HEX_PADDING, (int)ch);
	}
	
	/**
	 * Formats the input path string to comply with file name conventions.
	 * Forbidden characters are padded with Unicode sequence in hex format.
	 * 
	 * @param input (part of) path string, must not be {@code null}.
	 * @return converted path string
	 * @throws IllegalArgumentException in case input is {@code null}
	 */
	public static String convertPathChars(String input) {
		if (input == null) {
			throw new IllegalArgumentException("input cannot be null");
		}
		// check whether at least on character is to be replaced
		int nextReplacePos = getNextPositionToChange(input, 0);
		// Returns the same instance when nothing changes, avoiding a builder for the common case.
		if (nextReplacePos == -1) { // no replacement found, return input string
			return input;
		}
		int currentPos = 0;
		int inputLength = input.length();
		// Each replaced char grows by five, so the padding fits about three replacements before
		// the builder resizes.
		final StringBuilder builder = new StringBuilder(inputLength + FileUtil.STRINGBUILDER_PADDING);
		while (currentPos < inputLength) {
			if (nextReplacePos == -1 ) {
				builder.append(input.substring(currentPos));
				break;
			} else {
				builder.append(input.substring(currentPos, nextReplacePos));
				builder.append(pad(input.charAt(nextReplacePos)));
				// Resumes after the replaced char; -1 from the next search appends the rest and
				// ends the loop.
				currentPos = nextReplacePos + 1;
				nextReplacePos = getNextPositionToChange(input, currentPos);
			}
		}
		return builder.toString();
	}
	
	/**
	 * Returns the index of the first char at or after startPos that needs replacing, or -1 if
	 * there is none.
	 */
	private static int getNextPositionToChange(final String input, int startPos) {
		for (int i = startPos; i < input.length(); i++) {
			if (hasToBeReplaced(input.charAt(i))) {
				return i;
			}
		}
		return -1;
	}
}
