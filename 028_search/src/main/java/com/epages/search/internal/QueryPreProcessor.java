/*
 * Normalizes a raw search query: it trims surrounding whitespace, cuts the query to the configured
 * character limit and removes every '*' and '?'. Trimming happens before the cut, so the limit
 * counts only the inner text.
 */
package com.epages.search.internal;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class QueryPreProcessor {

	private static final Logger log = LoggerFactory.getLogger(QueryPreProcessor.class);

	private final int charLimit;

	public QueryPreProcessor(int charLimit) {
		this.charLimit = charLimit;
	}

	public String preProcessQuery(String rawQuery) {
		// With a limit of 255, null becomes "" and "  sh*o?es " becomes "shoes". A 300-character
		// query keeps its first 255 characters before wildcards are removed, so the result can end
		// up shorter than the limit.
		return replaceSpecialChars(trimQuery(rawQuery));
	}

	private String trimQuery(String rawQuery) {
		rawQuery = StringUtils.trimToEmpty(rawQuery);
		if (rawQuery.length() > charLimit) {
			log.debug("Query character limit exceeded. Will only use the first {} characters of '{}'", charLimit, rawQuery);
			return rawQuery.substring(0, charLimit);
		}
		return rawQuery;
	}

	private String replaceSpecialChars(String query) {
		// The result is trimmed again because removing wildcards can leave edge spaces, for
		// example "shoe *" becomes "shoe".
		return query.isEmpty() ? query : query.replaceAll("\\*", "").replaceAll("\\?", "").trim();
	}

}
