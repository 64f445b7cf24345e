/*
 * Reads category assignments per main product and adds each category's path to the product. Rows
 * come from the category–product mapping joined to products. They are keyed by the parent product
 * for variations and ordered by that key, so BasePeekableReader can match them in sequence. The
 * category map must be set before addAll runs, because addToProduct resolves each category id
 * through it.
 */
package com.epages.product.reader;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.product.Product;
import com.epages.product.attribute.entry.AttributeKey;
import com.epages.product.attribute.entry.AttributeKeyBuilder;
import com.epages.product.attribute.entry.CategoryProductMapAttributeEntry;
import com.epages.product.category.CategoriesInfoMap;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

/**
 * key points to the mainproduct
 * value is the category id
 */
public class CategoriesProductMapAttributeReader
	extends BasePeekableReader<Integer,CategoryProductMapAttributeEntry> {

	/**
	 * Set from outside through setCategoryMap and null until then, so addToProduct would throw a
	 * NullPointerException if called earlier.
	 */
	private CategoriesInfoMap shopCategoryMap;

	@Inject
	public CategoriesProductMapAttributeReader(
			AttributeValidator validator,
			DataSourceLookup dataSourceLookup) {
		super(validator, new Reader(dataSourceLookup));
	}

	/**
	 * Map data structure which provides the shop categories
	 * @param shopCategoryMap
	 */
	public void setCategoryMap(CategoriesInfoMap shopCategoryMap) {
		this.shopCategoryMap = shopCategoryMap;
	}

	@Override
	public void addToProduct(Product product, CategoryProductMapAttributeEntry attribute) {
		product.addAllCategories(shopCategoryMap.getPath(attribute.getValue()));
	}

	private static final RowMapper<CategoryProductMapAttributeEntry> ROW_MAPPER = new RowMapper<CategoryProductMapAttributeEntry>() {

		@Override
		public CategoryProductMapAttributeEntry mapRow(ResultSet rs, int rowNum)
				throws SQLException {
			// COALESCE makes a variation's rows count toward its superproduct: a variation 12
			// whose superproductid is 7 yields key 7, and a product without a superproduct keeps
			// its own id.
			AttributeKey key = new AttributeKeyBuilder(rs.getInt("main_productid"), "CategoryProductMap").build();
			return new CategoryProductMapAttributeEntry(key, rs.getInt("categoryid"));
		}
	};	
	
	public static final String SQL = 
		 new StringBuilder()
		.append("SELECT COALESCE(p.superproductid, p.productid) as main_productid, cpm.categoryid ")
		.append(" FROM product p ")
		.append(" JOIN categoryproductmap cpm ON p.productid = cpm.productid ")
		.append(" WHERE ")
		.append(" p.shopid = ? %s ")
		.append(" ORDER BY main_productid ")
		.toString();
	

	public static final String SHOP_SQL = String.format(SQL, "");
	/**
	 * The product filter uses the same COALESCE expression, so reading a single product also
	 * gathers its variations' categories.
	 */
	public static final String PRODUCT_SQL = String.format(SQL, " AND COALESCE(p.superproductid, p.productid) = ?");
	
	private static String getSQL(ProductReaderPreparedStatementSetter pstSetter) {
		// A product id of zero or less selects the whole-shop query.
		if (pstSetter.getProductId() > 0) {
			return PRODUCT_SQL;
		} else {
			return SHOP_SQL;
		}
	}
	
	static final class Reader
		extends  JdbcCursorItemReader4EPJ<CategoryProductMapAttributeEntry>{

		public Reader(DataSourceLookup dataSourceLookup) {
			super(dataSourceLookup, ROW_MAPPER);
		}


		@Override
		public void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter) {
			// The query is chosen on each setReader call from the setter's product id.
			super.setReader(dsName, pstSetter, getSQL(pstSetter));
		}
		
		
	}

}
