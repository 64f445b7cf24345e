/*
 * Cursor reader that lists a site's categories, meaning its content objects that have no product
 * row, as Category objects in object ID order.
 */
package com.epages.index.dao.internal;

import com.epages.datasource.api.DataSourceLookup;
import com.epages.index.domain.Category;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.NamingException;

import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.ClassUtils;

public class CategoryJdbcCursorItemReader extends JdbcCursorItemReader<Category> {

	private static class AttributeRowMapper implements RowMapper<Category> {

		@Override
		public Category mapRow( final ResultSet rs, final int rowNum ) throws SQLException {
			// The parent ID is what CategoryPathMapper follows up the tree, where 0 ends the path.
			final Category c = new Category( rs.getInt( "objectid" ), rs.getInt( "parentid" ) );
			c.setSiteID( rs.getInt( "siteid" ) );
			return c;
		}

	}

	/**
	 * The left join with the IS NULL test drops every object that is a product. ORDER BY objectid
	 * matches the localised name query, so CategoryItemStreamReader can merge the two.
	 */
	private static final String SQL_CATEGORIES = new StringBuilder().append( "SELECT o.objectid, o.parentid, o.siteid FROM object o " ).append(
			" JOIN contentobject co ON o.objectid=co.contentobjectid " ).append( " LEFT JOIN product p ON o.objectid=p.productid " ).append(
			" WHERE co.siteid=? AND p.productid IS NULL ORDER BY o.objectid" ).toString();

	@Inject
	public CategoryJdbcCursorItemReader( final DataSourceLookup dataSourceLookup, @Assisted final String dsName,
			@Assisted final PreparedStatementSetter preparedStatementSetter ) throws NamingException {
		// Shares one connection with the rest of the step so the cursor survives commits; Spring
		// Batch then expects the data source to be an ExtendedConnectionDataSourceProxy.
		setUseSharedExtendedConnection( true );
		setDataSource( dataSourceLookup.get( dsName ) );
		// The name prefixes this reader's keys in the execution context.
		setName( ClassUtils.getShortName( CategoryJdbcCursorItemReader.class ) );
		setSql( SQL_CATEGORIES );
		setPreparedStatementSetter( preparedStatementSetter );
		setRowMapper( new AttributeRowMapper() );
	}
}
