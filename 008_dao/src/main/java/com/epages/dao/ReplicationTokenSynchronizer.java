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
     * With LIMIT 1 the count is read as 1 when any row at or above the token exists, otherwise 0.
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

        // Any count other than 1 means not in sync.
        return 1 == this.jdbcTemplate.queryForInt(SQL_QUERY, tokenAsInt);
    }

    private boolean tokenIsEmpty(String token) {
        return Strings.isNullOrEmpty(token);
    }
}
