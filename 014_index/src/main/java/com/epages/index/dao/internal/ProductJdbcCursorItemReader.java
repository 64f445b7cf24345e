/*
 * Streams the top-level products of one shop from the database as Product objects, one row at a
 * time, for a Spring Batch step. The constructor wires a data source looked up by name, the fixed
 * query and a caller-supplied parameter setter into the inherited cursor reader. ProductMapper
 * then turns each cursor row into a Product. The setter must bind the single shop id placeholder
 * the query has, as ShopPreparedStatementSetter does.
 */
package com.epages.index.dao.internal;

import com.epages.datasource.api.DataSourceLookup;
import com.epages.index.domain.Product;
import com.google.inject.assistedinject.Assisted;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;
import javax.naming.NamingException;

import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.ClassUtils;

public class ProductJdbcCursorItemReader extends JdbcCursorItemReader<Product> {

    // select all products that are not subproducts
    private static final String SQL_PRODUCTS = new StringBuilder()
            .append("SELECT p.productid, p.shopid, o.alias, p.isnew, co.isvisible, p.defaultsubproductid, o.guid, ")
            .append(" p.manufacturer, ")
            .append(" p.manufacturersku, ")
            .append(" p.upcean ")
            .append(" FROM object o ")
            .append(" JOIN product p ON (o.objectid = p.productid) ")
            .append(" JOIN contentobject co ON (co.contentobjectid = p.productid) ")
            .append(" WHERE ")
            .append(" p.shopid = ? AND p.superproductid IS NULL ")
            .append(" ORDER BY p.productid ")
            .toString();


    @Inject
    public ProductJdbcCursorItemReader(DataSourceLookup dataSourceLookup, @Assisted String dsName,
                                       @Assisted PreparedStatementSetter preparedStatementSetter) throws NamingException {
        // Reuses the step's shared connection instead of opening one of its own, so the cursor
        // stays open across chunk commits.
        setUseSharedExtendedConnection(true);
        // The lookup may throw NamingException, which the constructor passes on to its caller.
        setDataSource(dataSourceLookup.get(dsName));
        // The short class name becomes the reader's name, which prefixes the keys it saves in the
        // execution context for restarts.
        setName(ClassUtils.getShortName(ProductJdbcCursorItemReader.class));
        setSql(SQL_PRODUCTS);
        setPreparedStatementSetter(preparedStatementSetter);
        setRowMapper(new ProductMapper());
    }

    private final static class ProductMapper implements RowMapper<Product> {
        public Product mapRow(final ResultSet rs, final int rowNum) throws SQLException {
            final Product p = new Product(rs.getInt("productid"), rs.getString("guid"));
            p.setSiteID(rs.getInt("shopid"));
            p.setAlias(rs.getString("alias"));
            p.setNew(rs.getBoolean("isnew"));
            p.setVisible(rs.getBoolean("isvisible"));
            p.setManufacturer(rs.getString("manufacturer"));
            p.setManufacturerSKU(rs.getString("manufacturersku"));
            p.setUpcean(rs.getString("upcean"));
            // defaultsubproductid may be SQL NULL, and JDBC getInt then returns 0.
            p.setDefaultSubproductId(rs.getInt("defaultsubproductid"));
            return p;
        }
    }
}
