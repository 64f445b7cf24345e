/*
 * Reads the localized Name and NavigationCaption strings of a site's visible non-product content
 * objects, producing one StringAttribute per row keyed by object id, attribute alias and language
 * code. It plugs into the peekable reader base with a validator, but it refuses to add its
 * attributes to products because they belong to categories. The SQL template gains an extra
 * object-id condition when the statement setter carries a product id; otherwise the query covers
 * the whole site.
 */
package com.epages.product.category;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.product.Product;
import com.epages.product.attribute.entry.AttributeKeyBuilder;
import com.epages.product.attribute.entry.StringAttribute;
import com.epages.product.reader.AttributeValidator;
import com.epages.product.reader.BasePeekableReader;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

final class LocalizedCategoryAttributeReader extends BasePeekableReader<String, StringAttribute>
{
    @Inject
    public LocalizedCategoryAttributeReader(AttributeValidator validator, DataSourceLookup dataSourceLookup)
    {
	    super(validator, new Reader(dataSourceLookup));
    }

    @Override
    public void addToProduct(Product product, StringAttribute attribute)
    {
	    // Always throws, so these attributes can be used only as category data.
	    throw new UnsupportedOperationException("It's a category, silly!");
    }

    private final static class Reader extends JdbcCursorItemReader4EPJ<StringAttribute>
    {
        private static final RowMapper<StringAttribute> ROW_MAPPER = new RowMapper<StringAttribute>()
        {
            @Override
            public StringAttribute mapRow(ResultSet rs, int rowNum) throws SQLException
            {
                // The key uses the attribute alias as its name and the language's code2 as its
                // locale, matching the keys Category builds when it looks up display names.
                AttributeKeyBuilder builder = new AttributeKeyBuilder(rs.getInt("contentobjectid"), rs.getString("alias"));
                builder.localised(rs.getString("code2"));
                return new StringAttribute(builder.build(), rs.getString("value"));
            }
        };

        private static final String SQL = 
        		new StringBuilder()
    		.append("SELECT co.contentobjectid, l.code2, lsa.value, lsao.alias ") 
    		.append(" FROM contentobject co ")
    		.append(" JOIN localizedstringattribute lsa on (co.contentobjectid = lsa.objectid) ")
    		.append(" JOIN language  l ON l.languageid = lsa.languageid ")
    		.append(" JOIN object lsao on lsa.attributeid=lsao.objectid AND lsao.alias in ('Name', 'NavigationCaption') ")
    		.append(" LEFT JOIN product p ON co.contentobjectid=p.productid  ")
    		.append(" WHERE co.siteid=?  AND p.productid IS NULL AND co.isvisible = 1 AND l.isused=1 %s")
    		.append(" ORDER BY co.contentobjectid")
    		.toString();
        
        /**
         * The %s slot follows the last WHERE condition, so SHOP_SQL has one placeholder (siteid)
         * and PRODUCT_SQL has two (siteid, then object id).
         */
        public static final String SHOP_SQL = String.format(SQL, ""); 
        public static final String PRODUCT_SQL = String.format(SQL, " AND co.contentobjectid = ? ");

        public Reader(DataSourceLookup dataSourceLookup)
        {
    	    super(dataSourceLookup, ROW_MAPPER);
        }

		@Override
		public void setReader(String dsName,
				ProductReaderPreparedStatementSetter pstSetter) {

			super.setReader(dsName, pstSetter, getSQL(pstSetter));

		}

		private static String getSQL(ProductReaderPreparedStatementSetter pstSetter) {

			// Any product id above zero selects the single-object query; zero or a negative id
			// reads the whole site.
			if(pstSetter.getProductId() > 0) return PRODUCT_SQL;
		
			return SHOP_SQL;
		}

    }

   
}
