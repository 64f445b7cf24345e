/*
 * Parses user search text once, at construction, with Lucene's classic parser against a
 * placeholder field. Each call to get then rewrites that parsed tree onto the given query fields.
 * Every term or phrase becomes a SHOULD disjunction of per-field term queries, each carrying its
 * field's boost. Boolean structure is kept, but every clause that is not prohibited becomes MUST.
 * Blank input, or input that fails to parse twice, becomes an empty BooleanQuery, so get can be
 * called repeatedly with different field sets.
 */
package com.epages.search.internal;

import com.epages.search.internal.queryfield.QueryField;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.analysis.core.WhitespaceAnalyzer;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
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
    private static final WhitespaceAnalyzer WHITESPACE_ANALYZER = new WhitespaceAnalyzer(Version.LUCENE_40);
    /**
     * Terms are parsed into this placeholder field and later printed with toString(BOGUS_FIELD),
     * which leaves the field prefix out of the text.
     */
    private static final String BOGUS_FIELD = "XXXXXXXXX";

    private final Query query;

    public UserInputQueryParser(String queryString) {
        this.query = (StringUtils.isBlank(queryString)) ? new BooleanQuery() : createQuery(queryString);
    }

    private Query createQuery(String queryString) {
        QueryParser parser = new QueryParser(Version.LUCENE_40, BOGUS_FIELD, WHITESPACE_ANALYZER);
        try {
            // Colons are escaped so that input like "a:b" is not read as a query on a field named
            // "a" and stays in the placeholder field.
            return parser.parse(queryString.replace(":", "\\:"));
        } catch (ParseException e) {
            log.warn("query parse error: {} Exception: '{}'", queryString, e.getMessage());
        }

        // The second attempt escapes every special character, so input such as an unbalanced quote
        // or bracket is parsed as literal text.
        String escapedQuery = QueryParser.escape(queryString);
        try {
            return parser.parse(escapedQuery);
        } catch (ParseException e) {
            log.warn("second try - query parse error: '{}'. Exception: {}", escapedQuery, e.getMessage());
            return new BooleanQuery();
        }
    }

    public Query get(Iterable<QueryField> qf) {
        BooleanQuery q = _walkThroughQuery(query, qf);
        // a single clause is returned unwrapped
        if (q.getClauses().length == 1) {
            return q.getClauses()[0].getQuery();
        }
        return q;
    }

    public Query get(QueryField... qf) {
        return get(Arrays.asList(qf));
    }

    private BooleanQuery _walkThroughQuery(Query q, Iterable<QueryField> qf) {
        // Only term, phrase and boolean queries, or their subclasses, are carried over. Any other
        // parsed type, such as a prefix query from "foo*", falls through to the empty BooleanQuery
        // at the end.
        if (TermQuery.class.isAssignableFrom(q.getClass())) {
            return _addTermOrPhraseQuery(qf, q);
        } else if (PhraseQuery.class.isAssignableFrom(q.getClass())) {
            return _addTermOrPhraseQuery(qf, q);
        } else if (BooleanQuery.class.isAssignableFrom(q.getClass())) {
            BooleanQuery bq = (BooleanQuery) q;
            BooleanQuery subq = new BooleanQuery();
            for (BooleanClause booleanClause : bq.getClauses()) {
                // MUST_NOT stays, while SHOULD and MUST both turn into MUST. For example, "red
                // blue" then requires both words, each of which may match in any of the fields.
                BooleanClause.Occur occur = BooleanClause.Occur.MUST_NOT.equals(booleanClause.getOccur()) ? booleanClause
                        .getOccur() : BooleanClause.Occur.MUST;
                subq.add(new BooleanClause(_walkThroughQuery(booleanClause.getQuery(), qf), occur));
            }
            return subq;
        }

        return new BooleanQuery();
    }

    private BooleanQuery _addTermOrPhraseQuery(Iterable<QueryField> queryFieldList, Query t) {
        BooleanQuery subq = new BooleanQuery();

        for (QueryField queryField : queryFieldList) {
            // A term's text is escaped and gets the field's wildcard appended. A phrase keeps its
            // quoted text. The result is always stored as a single TermQuery term.
            TermQuery tq = new TermQuery(new Term(queryField.getFieldName(), _getFieldContent(t, queryField)));
            tq.setBoost(queryField.getBoost());

            subq.add(new BooleanClause(tq, BooleanClause.Occur.SHOULD));
        }

        return subq;
    }

    /**
     * Renders a parsed term or phrase back to text without its placeholder field name, so it can
     * be reused under a real field.
     */
    private String _getFieldContent(Query query, QueryField qf) {
        StringBuilder s = new StringBuilder();

        if (TermQuery.class.isAssignableFrom(query.getClass())) {
            s.append(QueryParser.escape(query.toString(BOGUS_FIELD))).append(qf.getWildcard());
        } else {
            s.append(query.toString(BOGUS_FIELD));
        }
        return s.toString();
    }

}
