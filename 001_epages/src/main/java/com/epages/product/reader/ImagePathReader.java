/*
 * Reads one small-image attribute per main product of a shop and adds it to the product. The query
 * takes the default variation's image when there is one, otherwise the product's own, and drops
 * products that have neither. The row mapper needs the data source name, so it is created in
 * setReader, which must run before reading.
 */
package com.epages.product.reader;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.product.Product;
import com.epages.product.attribute.entry.FilePath;
import com.epages.product.attribute.entry.PublicFileAttribute;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

final class ImagePathReader
		extends BasePeekableReader<FilePath, PublicFileAttribute> {

	@Inject
	public ImagePathReader(AttributeValidator validator,
			DataSourceLookup dataSourceLookup) {
		super(validator, new Reader(dataSourceLookup));
	}

	@Override
	public void addToProduct(Product product, PublicFileAttribute attribute) {
		product.addAttribute(attribute);
	}

	static final class Reader extends
			JdbcCursorItemReader4EPJ<PublicFileAttribute> {

		private static class PublicFileAttributeRowMapper implements
				RowMapper<PublicFileAttribute> {

			/**
			 * Passed to every built attribute as its store name.
			 */
			private final String dsName;

			public PublicFileAttributeRowMapper(String dsName) {
				this.dsName = dsName;
			}

			@Override
			public PublicFileAttribute mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				// Each row becomes an attribute named ImageThumbnail, keyed by the main product
				// id; the remaining columns fill the builder.
				PublicFileAttribute.Builder b = new PublicFileAttribute.Builder(
						rs.getInt("main_productid"),
						getVariationId(rs),
						"ImageThumbnail");
				b.filenamePathPart(rs.getString("filepathpart"))
						.guid(rs.getString("guid"))
						.fileOrUrl(rs.getString("imagesmall"))
						.shopAlias(rs.getString("shop"))
						.shopParent(rs.getString("shopparent"))
						.storeName(this.dsName)
						.webRoot(rs.getString("webroot"));
				return b.build();
			}

		}
		
		/**
		 * As a scalar subquery in the select list, this returns the same webroot value on every
		 * row.
		 */
		public static final String NESTED_SELECT_WEBROOT = new StringBuilder()
				.append(" SELECT system_sa.value FROM stringattribute AS system_sa ")
				.append(" JOIN object system_ao ON system_ao.objectid=system_sa.attributeid ")
				.append(" WHERE system_sa.objectid=1 AND system_ao.alias='WebRoot'")
				.toString();
		
		
		/**
		 * Only top-level products are selected (superproductid IS NULL), so main_productid is
		 * simply p.productid; the joins add the shop alias and its parent's alias.
		 */
		public static final String SQL = new StringBuilder()
			.append("SELECT (")
				.append(NESTED_SELECT_WEBROOT)
			.append(") as webroot,")
			.append(" p.productid as main_productid, subp.superproductid, subp.productid, ")
			.append(" COALESCE(subco.imagesmall, co.imagesmall) as imagesmall, ")
			.append(" po.filepathpart, po.guid, siteo.alias as shop, siteparento.alias as shopparent ")
			.append(" FROM product p ")
			.append(" JOIN contentobject co on p.productid=co.contentobjectid ")
			.append(" JOIN object po on p.productid=po.objectid ")
			.append(" JOIN object siteo on p.shopid=siteo.objectid ")
			.append(" JOIN object siteparento on siteo.parentid=siteparento.objectid ")
			.append(" LEFT JOIN product subp on p.defaultsubproductid=subp.productid ")
			.append(" LEFT JOIN object subpo on subp.productid=subpo.objectid ")
			.append(" LEFT JOIN contentobject subco on subp.productid=subco.contentobjectid ")
			.append(" WHERE p.shopid = ? %s AND p.superproductid IS NULL ")
			.append(" AND COALESCE(subco.imagesmall, co.imagesmall) IS NOT NULL ")
			.append(" ORDER BY main_productid ")
			.toString();
		
		
		public static final String SHOP_SQL = String.format(SQL, "");
		/**
		 * For a single product this filter reduces to p.productid, because of the superproductid
		 * IS NULL condition.
		 */
		public static final String PRODUCT_SQL = String.format(SQL, " AND COALESCE(p.superproductid, p.productid) = ?");
		
		

		public Reader(DataSourceLookup dataSourceLookup) {
			// No mapper yet; it is set in setReader once the data source name is known.
			super(dataSourceLookup, null);
		}

		@Override
		public void setReader(String dsName,
				ProductReaderPreparedStatementSetter pstSetter) {
			super.setReader(dsName, pstSetter, getSQL(pstSetter));
			// A new mapper on each call binds the current data source name.
			super.setRowMapper(new PublicFileAttributeRowMapper(dsName));
		}
		
		private static String getSQL(ProductReaderPreparedStatementSetter pstSetter) {
			// A product id above zero narrows the query to one product; otherwise it covers the
			// whole shop.
			if (pstSetter.getProductId() > 0) {
				return PRODUCT_SQL;
			} else {
				return SHOP_SQL;
			}
		}
		
	}
}
