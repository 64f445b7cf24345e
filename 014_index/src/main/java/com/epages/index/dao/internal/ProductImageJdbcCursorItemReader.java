/*
 * Streams one thumbnail entry per main product of a shop as PublicFileAttribute items. Each query
 * row carries the shop's web root, the product's small image name, file path part and GUID, and
 * the aliases of the shop and its parent. The nested mapper derives the extra-small image name and
 * stamps each item with the data source name, which the constructor stores before configuring the
 * cursor reader.
 */
package com.epages.index.dao.internal;

import com.epages.commons.guid.GUID;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.index.domain.PublicFileAttribute;
import com.google.inject.assistedinject.Assisted;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;
import javax.naming.NamingException;

import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.ClassUtils;

public class ProductImageJdbcCursorItemReader extends JdbcCursorItemReader<PublicFileAttribute> {

    /**
     * This is the data source name, copied into every item as its store name.
     */
    private final String dsName;

    /**
     * A non-static inner class, so it can read the enclosing reader's dsName.
     */
    private class ProductImageRowMapper implements RowMapper<PublicFileAttribute> {

	@Override
	public PublicFileAttribute mapRow(ResultSet rs, int rowNum) throws SQLException {
	    // The GUID is built from the product object's guid column.
	    GUID guid = new GUID(rs.getString("guid"));
	    PublicFileAttribute.Builder b = new PublicFileAttribute.Builder(rs.getInt("productid"), rs.getInt("variationid"), "ImageThumbnail", rs.getString("filepathpart"), guid);
	    // turn image file name from *_s.* into *_xs.*:
	    b.filename(rs.getString("imagesmall").replace("_s.", "_xs."));
	    b.shopAlias(rs.getString("shop"));
	    b.shopParent(rs.getString("shopparent"));
	    b.storeName(dsName);
	    b.webRoot(rs.getString("webroot"));

	    return b.build();
	}
    }

    /**
     * This scalar subquery reads the WebRoot string attribute of object 1. It is embedded in the
     * product query so that every row carries the same value.
     */
    public static final String NESTED_SELECT_WEBROOT = new StringBuilder()
	    .append(" SELECT system_sa.value FROM stringattribute AS system_sa ")
	    .append(" JOIN object system_ao ON system_ao.objectid=system_sa.attributeid ")
	    .append(" WHERE system_sa.objectid=1 AND system_ao.alias='WebRoot'")
	    .toString();

    /**
     * Only main products (superproductid IS NULL) that have a small image are selected, with
     * variationid fixed at 0. The parent shop object is inner-joined, so a shop object without a
     * matching parent gives no rows.
     */
    public static final String SQL_PRODUCT_IMAGE = new StringBuilder()
	    .append("SELECT (").append(NESTED_SELECT_WEBROOT).append(") as webroot,")
	    .append(" p.productid, 0 as variationid, co.imagesmall, po.filepathpart, po.guid, ")
	    .append(" siteo.alias as shop, siteparento.alias as shopparent ")
	    .append(" FROM product p ")
	    .append(" JOIN contentobject co on p.productid=co.contentobjectid ")
	    .append(" JOIN object po on p.productid=po.objectid ")
	    .append(" JOIN object siteo on p.shopid=siteo.objectid ")
	    .append(" JOIN object siteparento on siteo.parentid=siteparento.objectid ")
	    .append(" WHERE p.shopid = ? AND superproductid IS NULL ")
	    .append(" AND co.imagesmall IS NOT NULL ")
	    .append(" ORDER BY productid ")
	    .toString();

    @Inject
    public ProductImageJdbcCursorItemReader(DataSourceLookup dataSourceLookup, @Assisted String dsName, @Assisted PreparedStatementSetter preparedStatementSetter) throws NamingException {
	// Assigned before the mapper is created; the mapper reads it only while the cursor is being
	// read.
	this.dsName = dsName;
	setUseSharedExtendedConnection(true);
	setDataSource(dataSourceLookup.get(dsName));
	setName(ClassUtils.getShortName(ProductImageJdbcCursorItemReader.class));
	setSql(SQL_PRODUCT_IMAGE);
	setPreparedStatementSetter(preparedStatementSetter);
	setRowMapper(new ProductImageRowMapper());
    }

}
