/*
 * Cursor reader for the localised Name values of a site's categories, one StringAttribute per
 * category and language, ordered by object ID. CategoryItemStreamReader reads it through a
 * peekable wrapper and attaches each row to the category with the same object ID.
 */
package com.epages.index.dao.internal;

import com.epages.datasource.api.DataSourceLookup;
import com.epages.index.domain.LocalisedKey;
import com.epages.index.domain.StringAttribute;
import com.google.inject.assistedinject.Assisted;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;
import javax.naming.NamingException;

import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.ClassUtils;

public class LocalisedCategoryAttributeJdbcCursorItemReader extends JdbcCursorItemReader<StringAttribute> {

	private static class AttributeRowMapper implements RowMapper<StringAttribute> {

		@Override
		public StringAttribute mapRow( final ResultSet rs, final int rowNum ) throws SQLException {
			// The key combines the object ID, the language's code2 and the attribute alias, which
			// the WHERE clause limits to Name.
			return new StringAttribute( new LocalisedKey( rs.getInt( "objectid" ), rs.getString( "code2" ),
					rs.getString( "attributekey" ) ), rs.getString( "value" ) );
		}

	}

	/**
	 * Joins each object's localised string values to their attribute, their language and the
	 * attribute's own object, whose alias becomes the attribute key. The left join with IS NULL
	 * removes products, matching the category query. The variationid column is fixed at 0 and the
	 * mapper does not read it. ORDER BY objectid must match the category query, because the merge
	 * in CategoryItemStreamReader relies on both streams being in the same order.
	 */
	private static final String SQL_LOCALISED_ATTRIBUTES = new StringBuilder().append(
			"SELECT o.objectid, 0 as variationid, lsao.alias as attributekey, l.code2, lsa.value FROM object o " ).append(
			" JOIN contentobject co ON o.objectid=co.contentobjectid " ).append(
			" JOIN localizedstringattribute lsa on (o.objectid = lsa.objectid) " ).append(
			" JOIN attribute a ON lsa.attributeid = a.attributeid AND a.type = 'LocalizedString' " ).append(
			" JOIN language  l ON l.languageid = lsa.languageid " ).append( " JOIN object lsao on lsa.attributeid=lsao.objectid" ).append(
			" LEFT JOIN product p ON o.objectid=p.productid " ).append(
			" WHERE co.siteid=? AND lsao.alias='Name' AND p.productid IS NULL ORDER BY o.objectid" ).toString();

	@Inject
	public LocalisedCategoryAttributeJdbcCursorItemReader( final DataSourceLookup dataSourceLookup, @Assisted final String dsName,
			@Assisted final PreparedStatementSetter preparedStatementSetter ) throws NamingException {
		// Uses the step's shared connection, like the category cursor that is open alongside it in
		// the same stream reader.
		setUseSharedExtendedConnection( true );
		setDataSource( dataSourceLookup.get( dsName ) );
		setName( ClassUtils.getShortName( LocalisedCategoryAttributeJdbcCursorItemReader.class ) );
		setSql( SQL_LOCALISED_ATTRIBUTES );
		setPreparedStatementSetter( preparedStatementSetter );
		setRowMapper( new AttributeRowMapper() );
	}
}
