/*
 * Streams the localised string attributes of one shop's products and turns each row into a
 * StringAttribute keyed by main product, variation, attribute alias and language code. The
 * constructor wires the data source, query, parameter setter and row mapper. The caller's setter
 * must bind the query's single shop id placeholder.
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

import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.ClassUtils;

public class LocalisedAttributeJdbcCursorItemReader extends JdbcCursorItemReader4EPJ<StringAttribute> {


    private static class AttributeRowMapper implements RowMapper<StringAttribute> {

        @Override
        public StringAttribute mapRow(ResultSet rs, int rowNum) throws SQLException {
            // A positive superproductid marks the row as a variation, so its own productid becomes
            // the variation id; otherwise the variation id stays 0, since JDBC getInt reads NULL
            // as 0. Example: superproductid 7 and productid 12 give main product 7 and variation
            // 12.
            int variationid = 0;
            if(rs.getInt("superproductid")>0 ){
                variationid = rs.getInt("productid");
            }
            AttributeKey key = new CompoundAttributeKey.Builder(rs.getInt("main_productid"), variationid, rs.getString("attributekey"))
                .localised(rs.getString("code2"))
                .build();
            return new StringAttribute(key,  rs.getString("value"));
        }

    }

    /**
     * COALESCE maps each variation onto its parent's id, so ordering by main_productid keeps a
     * product's rows next to those of its variations. The attribute join keeps only
     * LocalizedString attributes and drops user-defined ones that are not visible.
     */
    private static final String SQL_LOCALISED_ATTRIBUTES = new StringBuilder()
        .append(" SELECT COALESCE(p.superproductid, p.productid) as main_productid, lsao.alias as attributekey, l.code2, lsa.value, p.superproductid, p.productid ")
        .append(" FROM product p ")
        .append(" JOIN localizedstringattribute lsa on (p.productid = lsa.objectid) ")
        .append(" JOIN attribute a ON lsa.attributeid = a.attributeid AND a.type = 'LocalizedString' AND NOT(a.isuserdefined=1 AND a.isvisible=0) ")
        .append(" JOIN language  l ON l.languageid = lsa.languageid ")
        .append(" JOIN object lsao on lsa.attributeid=lsao.objectid")
        .append(" WHERE ")
        .append(" p.shopid = ? ")
        .append(" ORDER BY main_productid").toString();

    @Inject
    public LocalisedAttributeJdbcCursorItemReader(DataSourceLookup dataSourceLookup,@Assisted String dsName, @Assisted PreparedStatementSetter preparedStatementSetter) {
        // The assisted arguments are supplied per instance: dsName chooses the data source, and
        // the setter fills the shop id.
        setDataSource(dataSourceLookup.get(dsName));
        setName(ClassUtils.getShortName(LocalisedAttributeJdbcCursorItemReader.class));
        setSql(SQL_LOCALISED_ATTRIBUTES);
        setPreparedStatementSetter(preparedStatementSetter);
        setRowMapper(new AttributeRowMapper());
    }

}
