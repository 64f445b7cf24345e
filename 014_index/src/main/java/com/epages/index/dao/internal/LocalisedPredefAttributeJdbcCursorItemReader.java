/*
 * Streams localised predefined-attribute values of a shop's variation products as PredefAttribute
 * items, one per row and language. The constructor sets up a Spring Batch cursor reader with a
 * named data source, the fixed query below and a caller-supplied setter for the shop placeholder.
 * The nested row mapper turns each row into an item whose key carries the row's code2 language
 * column. The query sorts rows by parent product id, so a peekable wrapper can collect them
 * product by product.
 */
package com.epages.index.dao.internal;

import com.epages.datasource.api.DataSourceLookup;
import com.epages.index.domain.AttributeKey;
import com.epages.index.domain.CompoundAttributeKey;
import com.epages.index.domain.PredefAttribute;
import com.epages.index.domain.PredefAttributeValue;
import com.google.inject.assistedinject.Assisted;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;
import javax.naming.NamingException;

import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.ClassUtils;

public class LocalisedPredefAttributeJdbcCursorItemReader extends JdbcCursorItemReader<PredefAttribute> {

	/**
	 * Builds the key from parent product id, variation id and attribute alias, then adds the
	 * language code, so each language's value of one attribute gets its own key.
	 */
	private static class PredefAttributeRowMapper implements RowMapper<PredefAttribute> {

		@Override
		public PredefAttribute mapRow(ResultSet rs, int rowNum)
				throws SQLException {
			AttributeKey key = new CompoundAttributeKey.Builder(rs.getInt("productid"), rs
					.getInt("variationid"), rs.getString("attributekey"))
				.localised(rs.getString("code2"))
				.build();
			
			return new PredefAttribute(key, new PredefAttributeValue("XXX", rs.getString("value")));
		}

	}

	/**
	 * Only variations are returned, because superproductid must not be null. The productid column
	 * holds the parent's id and variationid holds the variation's own id. A value stored in two
	 * languages yields two rows.
	 */
	public final static String SQL_LOCALISED_PREDEF_ATTRIBUTES = new StringBuilder()
			.append("SELECT p.superproductid as productid, p.productid as variationid, spao.alias as attributekey, lsa.value, l.code2 ")
			.append(" FROM product p ")
			.append(" JOIN selectpredefattribute spa ON spa.objectid=p.productid ")
			.append(" JOIN localizedstringattribute lsa ON spa.predefattributeid = lsa.objectid ")
			.append(" JOIN language l ON l.languageid = lsa.languageid ")
			.append(" JOIN object spao on spao.objectid=spa.attributeid ")
			.append(" WHERE p.shopid = ? AND superproductid IS NOT NULL ")
			.append(" ORDER BY productid ")
			.toString();

	@Inject
	public LocalisedPredefAttributeJdbcCursorItemReader(DataSourceLookup dataSourceLookup, @Assisted String dsName, @Assisted PreparedStatementSetter preparedStatementSetter)
			throws NamingException {
		// Tells Spring Batch to use a shared connection that stays open across the step's commits.
		setUseSharedExtendedConnection(true);
		// The lookup can throw NamingException, and the constructor passes it on to the caller.
		setDataSource(dataSourceLookup.get(dsName));
		setName(ClassUtils.getShortName(LocalisedAttributeJdbcCursorItemReader.class));
		setSql(SQL_LOCALISED_PREDEF_ATTRIBUTES);
		// The setter fills the single shop id placeholder of the query.
		setPreparedStatementSetter(preparedStatementSetter);
		setRowMapper(new PredefAttributeRowMapper());
	}

}
