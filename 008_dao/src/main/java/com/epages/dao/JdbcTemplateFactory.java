package com.epages.dao;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Returns a {@link JdbcTemplate} instance for a certain
 * data source name.
 */
public interface JdbcTemplateFactory {
    /**
     * Assisted-inject factory: the name is passed to JdbcTemplateWithDS, which looks up the data
     * source.
     */
    JdbcTemplate create(String dataSourceName);
}
