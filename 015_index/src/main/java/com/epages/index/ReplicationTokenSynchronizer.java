package com.epages.index;

import com.epages.dao.JdbcTemplateFactory;
import com.google.common.base.Strings;

import javax.inject.Inject;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Check whether the datasource database has caught up with a given replication
 * token.
 * 
 * {@link #isInSynchro(String)} returns true if the token is 0 or if a
 * replication token greater or equal to the given one is found on the
 * datasource database, false otherwise.
 */
public final class ReplicationTokenSynchronizer implements Synchronizer {

    private static final String SQL_QUERY = "SELECT COUNT(*) FROM searchreplicationtoken s WHERE s.searchreplicationtokenid >= ? LIMIT 1";

    private final JdbcTemplateFactory jdbcTemplateFactory;

    /**
     * Null until create is called; isInSynchro with a nonzero token before then throws
     * NullPointerException.
     */
    private JdbcTemplate jdbcTemplate;

    @Inject
    public ReplicationTokenSynchronizer(JdbcTemplateFactory jdbcTemplateFactory) {
        this.jdbcTemplateFactory = jdbcTemplateFactory;
    }

    @Override
    public boolean isInSynchro(String replicationToken) {
        // Null or empty is rejected; other non-numbers fail in parseInt with
        // NumberFormatException.
        if (Strings.isNullOrEmpty(replicationToken)) {
            throw new IllegalArgumentException("ReplicationToken must be an integer value");
        }

        int rtoken = Integer.parseInt(replicationToken);

        // Token 0 needs no database check and always counts as synchronised.
        if (rtoken == 0) {
            return true;
        }

        int size = jdbcTemplate.queryForObject(SQL_QUERY, Integer.class, rtoken);

        // Any row with an id at or above the token means the datasource has caught up.
        return size > 0;
    }

    @Override
    public Synchronizer create(final String dsName) {
        // Mutates and returns this instance, so the template belongs to the last datasource given.
        this.jdbcTemplate = this.jdbcTemplateFactory.create(dsName);
        return this;
    }
}
