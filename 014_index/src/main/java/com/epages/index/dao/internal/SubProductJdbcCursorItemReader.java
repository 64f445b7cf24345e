/*
 * Streams one shop's variation products, those that have a parent product, as ProductAttribute
 * items for a batch step. The constructor configures the inherited cursor reader the same way the
 * top-level product reader does. ProductMapper turns each row into a Product and wraps it under a
 * compound key of parent id and own id with the attribute name SubProduct. Rows come sorted by
 * parent id, so all variations of one product arrive together.
 */
package com.epages.index.dao.internal;

import com.epages.datasource.api.DataSourceLookup;
import com.epages.index.domain.CompoundAttributeKey;
import com.epages.index.domain.Product;
import com.epages.index.domain.ProductAttribute;
import com.google.inject.assistedinject.Assisted;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;
import javax.naming.NamingException;

import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.ClassUtils;

public class SubProductJdbcCursorItemReader extends JdbcCursorItemReader<ProductAttribute> {

    /**
     * Only one placeholder, the shop id; rows that share a parent are not sorted further.
     */
    private static final String SQL_PRODUCTS = new StringBuilder()
            .append("SELECT p.superproductid, p.productid, p.upcean, o.alias, p.manufacturersku, co.isvisible, p.isnew, o.guid ")
            .append(" FROM object o ")
            .append(" JOIN product p ON (o.objectid = p.productid) ")
            .append(" JOIN contentobject co ON (co.contentobjectid = p.productid) ")
            .append(" WHERE ")
            .append(" p.shopid = ? AND p.superproductid IS NOT NULL ")
            .append(" ORDER BY p.superproductid ")
            .toString();

    @Inject
    public SubProductJdbcCursorItemReader(DataSourceLookup dataSourceLookup, @Assisted String dsName,
            @Assisted PreparedStatementSetter preparedStatementSetter) throws NamingException {
        // Uses the step's shared connection, so the cursor can stay open across chunk commits.
        setUseSharedExtendedConnection(true);
        setDataSource(dataSourceLookup.get(dsName));
        setName(ClassUtils.getShortName(SubProductJdbcCursorItemReader.class));
        setSql(SQL_PRODUCTS);
        setPreparedStatementSetter(preparedStatementSetter);
        setRowMapper(new ProductMapper());
    }

    private final static class ProductMapper implements RowMapper<ProductAttribute> {
    	@Override
        public ProductAttribute mapRow(final ResultSet rs, final int rowNum) throws SQLException {
        	final Product p = new Product(rs.getInt("productid"), rs.getString("guid"));
        	p.setVisible(rs.getBoolean("isvisible"));
        	p.setAlias(rs.getString("alias"));
        	p.setManufacturerSKU(rs.getString("manufacturersku"));
        	p.setUpcean(rs.getString("upcean"));
        	p.setNew(rs.getBoolean("isnew"));
        	// superproductid must be set before the key is built, since the builder reads it back;
        	// a non-zero own id makes the builder return a compound key, e.g. parent 10 and
        	// product 42 give object id 10 and compound id 42.
        	p.setSuperProductID(rs.getInt("superproductid"));
        	return new ProductAttribute(
        			new CompoundAttributeKey.Builder(p.getSuperProductID(), p.getObjectID(), "SubProduct").build()
        			, p);
        }
    }
}
