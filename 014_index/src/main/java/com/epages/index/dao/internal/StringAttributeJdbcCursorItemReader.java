/*
 * Streams the String-typed attribute values of one shop's products as StringAttribute items for a
 * batch step. The query unions values stored on top-level products with values stored on their
 * variations, and reports the latter under the parent product id plus the variation id. The row
 * mapper builds each key through CompoundAttributeKey.Builder, which yields a simple key for
 * variation id 0 and a compound key otherwise. Because the query has two shop id placeholders, the
 * setter must bind both, as ShopUnionPreparedStatementSetter does.
 */
package com.epages.index.dao.internal;

import com.epages.datasource.api.DataSourceLookup;
import com.epages.index.domain.AttributeKey;
import com.epages.index.domain.CompoundAttributeKey;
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

public class StringAttributeJdbcCursorItemReader extends JdbcCursorItemReader<StringAttribute> {

    private static class AttributeRowMapper implements RowMapper<StringAttribute> {

        @Override
        public StringAttribute mapRow(ResultSet rs, int rowNum) throws SQLException {
            // Example: a top-level row has variationid 0 and gives a simple key; a variation row
            // with productid 10 and variationid 42 gives a compound key whose object id is 10 and
            // compound object id is 42.
            AttributeKey key = new CompoundAttributeKey.Builder(rs.getInt("productid"), rs.getInt("variationid"),
                    rs.getString("attributekey")).build();
            return new StringAttribute(key, rs.getString("value"));
        }

    }

    /**
     * The second branch renames superproductid to productid, so the final ORDER BY sorts both
     * branches together by parent product; rows of one product are not sorted further, and UNION
     * drops exact duplicate rows.
     */
    public static final String SQL_ATTRIBUTES = new StringBuilder()
                .append("( SELECT p.productid, sao.alias AS attributekey, sa.value, 0 as variationid ")
                .append(" FROM product p ")
                .append(" JOIN stringattribute sa ON p.productid = sa.objectid ")
                .append(" JOIN attribute a ON sa.attributeid = a.attributeid ")
                .append(" JOIN object sao on sa.attributeid = sao.objectid")
                .append(" WHERE ")
                .append(" shopid = ? AND a.type = 'String' AND p.superproductid IS NULL ) ")
                .append(" UNION ")
                .append("( SELECT p.superproductid as productid, sao.alias AS attributekey, sa.value, p.productid as variationid ")
                .append(" FROM product p ")
                .append(" JOIN stringattribute sa ON p.productid = sa.objectid ")
                .append(" JOIN attribute a ON sa.attributeid = a.attributeid ")
                .append(" JOIN object sao on sa.attributeid = sao.objectid")
                .append(" WHERE ")
                .append(" shopid = ? AND a.type = 'String' AND p.superproductid IS NOT NULL ) ")
                .append(" ORDER BY productid ")
                .toString();


    @Inject
    public StringAttributeJdbcCursorItemReader(DataSourceLookup dataSourceLookup, @Assisted String dsName,
                                               @Assisted PreparedStatementSetter preparedStatementSetter) throws NamingException {
        setUseSharedExtendedConnection(true);
        setDataSource(dataSourceLookup.get(dsName));
        setName(ClassUtils.getShortName(StringAttributeJdbcCursorItemReader.class));
        setSql(SQL_ATTRIBUTES);
        setPreparedStatementSetter(preparedStatementSetter);
        setRowMapper(new AttributeRowMapper());
    }



}
