package com.epages.dao;

import com.epages.commons.Synchronizer;
import com.google.common.base.Strings;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Compares a replication token with the searchreplicationtoken table of the data source it was
 * built for.
 */
public final class ReplicationTokenSynchronizer implements Synchronizer {

    /**
     * Counts the rows at or above the token; LIMIT 1 caps the result rows, not the count.
     */
    private final static String SQL_QUERY = "SELECT COUNT(*) FROM searchreplicationtoken s WHERE s.searchreplicationtokenid >= ? LIMIT 1";

    private final JdbcTemplate jdbcTemplate;

    @Inject
    public ReplicationTokenSynchronizer(JdbcTemplateFactory jdbcTemplateFactory, @Assisted
    String dsName) {
        this.jdbcTemplate = jdbcTemplateFactory.create(dsName);
    }

    @Override
    public boolean isInSynchro(String token) {
        return checkToken(token);
    }

    private boolean checkToken(String token) {
        // Null and "" are both rejected before parsing.
        if (tokenIsEmpty(token)) {
            throw new RuntimeException("ReplicationToken must not be null");
        }

        // A non-numeric token, or one beyond int range, throws NumberFormatException.
        final int tokenAsInt = Integer.parseInt(token);

        // a token of 0 is always considered in sync
        if (tokenAsInt == 0) {
            return true;
        }

        // In sync when any row reaches the token.
        return 0 < this.jdbcTemplate.queryForInt(SQL_QUERY, tokenAsInt);
    }

    private boolean tokenIsEmpty(String token) {
        return Strings.isNullOrEmpty(token);
    }
}
