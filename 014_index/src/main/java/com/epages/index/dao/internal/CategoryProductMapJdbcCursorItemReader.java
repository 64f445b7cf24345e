/*
 * Cursor reader that yields one CategoryProductMap per product-to-category link in a shop, sorted
 * by product ID, with each variation's links counted for its parent product.
 */
package com.epages.index.dao.internal;

import com.epages.dao.JdbcTemplateFactory;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.index.domain.CategoryProductMap;
import com.epages.index.domain.SimpleKey;
import com.google.inject.assistedinject.Assisted;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;
import javax.naming.NamingException;

import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.ClassUtils;

public class CategoryProductMapJdbcCursorItemReader extends JdbcCursorItemReader<CategoryProductMap> {

	private static class AttributeRowMapper implements RowMapper<CategoryProductMap> {

		@Override
		public CategoryProductMap mapRow( final ResultSet rs, final int rowNum ) throws SQLException {
			// The key holds the product ID, which for a variation row is the super product's ID.
			return new CategoryProductMap( new SimpleKey( rs.getInt( "productid" ), "CategoryProductMap" ), rs.getInt( "categoryid" ) );
		}
	}

	/**
	 * The first branch takes products without a super product; the second takes variations and
	 * reports their links under the super product's ID. UNION drops duplicate rows, so two
	 * variations of product 5 that are both in category 9 yield a single (5, 9) row. The query has
	 * two placeholders, both for the shop ID, so the setter passed in must fill both. Sorting by
	 * productid lets a peekable consumer gather all of a product's categories in one run.
	 */
	public static final String SQL_CATEGORYPRODUCTMAP = new StringBuilder().append( "( SELECT p.productid as productid, cpm.categoryid " ).append(
			" FROM product p " ).append( " JOIN categoryproductmap cpm ON p.productid = cpm.productid " ).append( " WHERE " ).append(
			" p.shopid = ? AND p.superproductid IS NULL ) " ).append( " UNION " ).append(
			" ( SELECT p.superproductid as productid, cpm.categoryid " ).append( " FROM product p " ).append(
			" JOIN categoryproductmap cpm ON p.productid = cpm.productid " ).append( " WHERE " ).append(
			" p.shopid = ? AND p.superproductid IS NOT NULL ) " ).append( " ORDER BY productid " ).toString();

	@Inject
	public CategoryProductMapJdbcCursorItemReader( final DataSourceLookup dataSourceLookup,
			final JdbcTemplateFactory jdbcTemplateFactory, @Assisted final String dsName,
			@Assisted final PreparedStatementSetter preparedStatementSetter ) throws NamingException {

		// Shares the step's connection, like the other cursor readers here.
		setUseSharedExtendedConnection( true );
		setDataSource( dataSourceLookup.get( dsName ) );
		setName( ClassUtils.getShortName( CategoryProductMapJdbcCursorItemReader.class ) );
		setSql( SQL_CATEGORYPRODUCTMAP );
		setPreparedStatementSetter( preparedStatementSetter );
		setRowMapper( new AttributeRowMapper() );
	}
}
