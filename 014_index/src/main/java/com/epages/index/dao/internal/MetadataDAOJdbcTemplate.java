/*
 * Resolves an object's numeric id from its GUID with a JdbcTemplate bound to the named data
 * source.
 */
package com.epages.index.dao.internal;

import com.epages.dao.JdbcTemplateFactory;
import com.epages.index.dao.MetadataDAO;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import org.springframework.jdbc.core.JdbcTemplate;

public class MetadataDAOJdbcTemplate implements MetadataDAO {

	private final JdbcTemplate jdbcTemplate;

	@Inject
	public MetadataDAOJdbcTemplate(JdbcTemplateFactory jdbcTemplateFactory, @Assisted String dsName) {
		this.jdbcTemplate = jdbcTemplateFactory.create(dsName);
	}

	@Override
	public int getObjectID(String objectGUID) {
		// queryForInt expects exactly one row and throws if the GUID matches none or several.
		return jdbcTemplate.queryForInt("select objectid from object o where o.guid = ?", objectGUID);
	}

}
