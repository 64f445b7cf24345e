/*
 * Rewrites free user search input into a Lucene query spread over configurable fields. The
 * constructor parses the text once against a placeholder field and keeps the result. Each get call
 * then walks that tree and replaces every term or phrase with a disjunction over the given
 * QueryFields, using each field's boost and wildcard. When parsing fails, the parser retries with
 * escaped text and then falls back to an empty query, so malformed input does not surface as a
 * ParseException.
 */
package com.epages.search.internal;

import com.epages.search.api.QueryField;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.util.Version;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserInputQueryParser {

	private static final Logger log = LoggerFactory.getLogger(UserInputQueryParser.class);

	private static final Version LUCENE_VERSION = Version.LUCENE_36;

	private static final WhitespaceAnalyzer WHITESPACE_ANALYZER = new WhitespaceAnalyzer(LUCENE_VERSION);

	/**
	 * Placeholder default field, so that toString(BOGUS_FIELD) later prints terms without a field
	 * prefix.
	 */
	private static final String BOGUS_FIELD = "XXXXXXXXX";

	private final Query query;

	public UserInputQueryParser(String queryString) {
		query = StringUtils.isBlank(queryString) ? new BooleanQuery() : createQuery(queryString);
	}

	private Query createQuery(String queryString) {
		QueryParser parser = new QueryParser(LUCENE_VERSION, BOGUS_FIELD, WHITESPACE_ANALYZER);
		try {
			// Colons are escaped so that input such as "a:b" is read as text rather than as a
			// query on field a.
			return parser.parse(queryString.replace(":", "\\:"));
		} catch (ParseException e) {
			log.warn("query parse error: {} Exception: '{}'", queryString, e.getMessage());
			// The retry escapes all query syntax, so operators and quotes become literal text.
			String escapedQuery = QueryParser.escape(queryString);
			try {
				return parser.parse(escapedQuery);
			} catch (ParseException e1) {
				log.warn("second try - query parse error: '{}'. Exception: {}", escapedQuery, e1.getMessage());
				return new BooleanQuery();
			}
		}
	}

	public Query get(final Iterable<QueryField> qf) {
		BooleanQuery q = _walkThroughQuery(query, qf);

		// A single top-level clause is unwrapped; one term yields its field disjunction directly.
		if (q.getClauses().length == 1) {
			return q.getClauses()[0].getQuery();
		}
		return q;
	}

	public Query get(QueryField... qf) {
		return get(Arrays.asList(qf));
	}

	private BooleanQuery _walkThroughQuery(Query q, Iterable<QueryField> qf) {
		if (TermQuery.class.isAssignableFrom(q.getClass())) {
			return _addTermOrPhraseQuery(qf, q);
		} else if (PhraseQuery.class.isAssignableFrom(q.getClass())) {
			return _addTermOrPhraseQuery(qf, q);
		} else if (BooleanQuery.class.isAssignableFrom(q.getClass())) {
			BooleanQuery bq = (BooleanQuery) q;
			BooleanQuery subq = new BooleanQuery();
			for (BooleanClause booleanClause : bq.getClauses()) {
				// Every clause that is not prohibited becomes required, so plain words are
				// combined with AND; MUST_NOT clauses stay excluded.
				BooleanClause.Occur occur = BooleanClause.Occur.MUST_NOT.equals(booleanClause.getOccur()) ? booleanClause.getOccur()
						: BooleanClause.Occur.MUST;
				subq.add(new BooleanClause(_walkThroughQuery(booleanClause.getQuery(), qf), occur));
			}
			return subq;
		}

		// Default: return empty query
		return new BooleanQuery();
	}

	private BooleanQuery _addTermOrPhraseQuery(Iterable<QueryField> queryFieldList, Query t) {
		BooleanQuery subq = new BooleanQuery();
		for (QueryField queryField : queryFieldList) {
			// Each field gets one term holding the printed clause, so a phrase, quotes included,
			// becomes a single term rather than a PhraseQuery.
			TermQuery tq = new TermQuery(new Term(queryField.getFieldName(), _getFieldContent(t, queryField)));
			tq.setBoost(queryField.getBoost());
			subq.add(new BooleanClause(tq, BooleanClause.Occur.SHOULD));
		}
		return subq;
	}

	private String _getFieldContent(Query query, QueryField qf) {
		StringBuilder s = new StringBuilder();
		// A simple term gets the field's wildcard appended, so "shoe" with a WilcardedQueryField
		// becomes shoe*.
		if (TermQuery.class.isAssignableFrom(query.getClass())) {
			// wildcard only works for simple terms.
			s.append(QueryParser.escape(query.toString(BOGUS_FIELD))).append(qf.getWildcard());
		} else {
			s.append(query.toString(BOGUS_FIELD));
		}
		return s.toString();
	}

}
