/*
 * Configures a Spring Batch cursor reader to stream rows one at a time from MySQL, with no shared
 * connection, no saved restart state and no cursor-position checks. It rejects warning checks,
 * which a streaming connection cannot run.
 */
package com.epages.index.dao.internal;

import org.springframework.batch.item.database.JdbcCursorItemReader;

public abstract class JdbcCursorItemReader4EPJ<T> extends JdbcCursorItemReader<T> {

    private static final String SQL_WARNINGS_ERRMSG =
            "please set this logger log level to INFO or ERROR. DEBUG level calls stmt.getWarnings() on MYSQL and"
                    + " no statements may be issued when any streaming result sets are open and in use on a given"
                    + " connection";

    public JdbcCursorItemReader4EPJ() {
        setUseSharedExtendedConnection(false);
        // Integer.MIN_VALUE tells the MySQL driver to stream rows one by one instead of loading
        // the whole result set into memory.
        setFetchSize(Integer.MIN_VALUE);
        setSaveState(false);
        setVerifyCursorPosition(false);
        checkForSqlWarnings();
    }

    @Override
    public void setIgnoreWarnings(boolean ignoreWarnings) {
        if (!ignoreWarnings) { // warnings cannot be checked with streaming result sets on MYSQL
            throw new UnsupportedOperationException(SQL_WARNINGS_ERRMSG);
        }
        super.setIgnoreWarnings(ignoreWarnings);
    }

    private void checkForSqlWarnings() {
        // This only logs: debug logging is reported at error level, but the reader is still built.
        if (log.isDebugEnabled()) {
            log.error(SQL_WARNINGS_ERRMSG);
        }
    }

}
