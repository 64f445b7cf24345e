/*
 * Streams the non-localised predefined-attribute values of a shop's variation products as
 * PredefAttribute items, one per selected value. The constructor sets up a Spring Batch cursor
 * reader with the named data source, the query below and a setter for the shop id. The nested
 * mapper keys each row by parent product, variation and attribute alias without any language.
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

public class PredefAttributeJdbcCursorItemReader extends JdbcCursorItemReader<PredefAttribute> {

    private static class PredefAttributeRowMapper implements RowMapper<PredefAttribute> {

	@Override
	public PredefAttribute mapRow(ResultSet rs, int rowNum) throws SQLException {
	    // The key is not localised, unlike the one built by the localised reader, so each
	    // attribute has one value per variation.
	    AttributeKey key = new CompoundAttributeKey.Builder(rs.getInt("productid"), rs.getInt("variationid"), rs.getString("attributekey")).build();
	    return new PredefAttribute(key, new PredefAttributeValue("XXX", rs.getString("value")));
	}
    }

    /**
     * The value comes from stringattribute, and the alias comes from the object that
     * stringattribute.attributeid points to. Only rows whose product has a parent are kept, so
     * productid is always a parent id. Rows are ordered by it.
     */
    public static final String SQL_PREDEF_ATTRIBUTES = new StringBuilder()
	    .append("SELECT p.superproductid as productid, p.productid as variationid, ")
	    .append(" sao.alias as attributekey, ")
	    .append(" spa.predefattributeid, ")
	    .append(" sa.value ")
	    .append(" FROM product p ")
	    .append(" JOIN selectpredefattribute spa ON spa.objectid=p.productid ")
	    .append(" JOIN stringattribute sa ON spa.predefattributeid = sa.objectid ")
	    .append(" JOIN object sao ON sao.objectid=sa.attributeid ")
	    .append(" WHERE p.shopid = ? AND p.superproductid IS NOT NULL ")
	    .append(" ORDER BY productid ")
	    .toString();

    @Inject
    public PredefAttributeJdbcCursorItemReader(DataSourceLookup dataSourceLookup, @Assisted String dsName, @Assisted PreparedStatementSetter preparedStatementSetter) throws NamingException {
	// Tells Spring Batch to use a shared connection that stays open across the step's commits.
	setUseSharedExtendedConnection(true);
	setDataSource(dataSourceLookup.get(dsName));
	setName(ClassUtils.getShortName(PredefAttributeJdbcCursorItemReader.class));
	setSql(SQL_PREDEF_ATTRIBUTES);
	setPreparedStatementSetter(preparedStatementSetter);
	setRowMapper(new PredefAttributeRowMapper());
    }

}
