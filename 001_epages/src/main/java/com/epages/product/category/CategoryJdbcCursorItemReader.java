/*
 * Reads a shop's categories from the database as a cursor of Category objects. The query selects
 * every content object of the site that is not a product, ordered by object id. The row mapper
 * turns rows whose parent is the shop id into RootCategory and all other rows into SubCategory,
 * then copies visibility, alias and position onto each one.
 */
package com.epages.product.category;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class CategoryJdbcCursorItemReader extends JdbcCursorItemReader4EPJ<Category>
{

	private static class AttributeRowMapper implements RowMapper<Category>
	{
		private final int shopId;
		
		public AttributeRowMapper(int shopId) 
		{
			super();
			this.shopId = shopId;
			
		}

		@Override
		public Category mapRow(ResultSet rs, int rowNum) throws SQLException
		{
			Category c = null;
			
			// The shop id also serves as the parent of top-level categories, so this comparison
			// decides root versus sub.
			if(rs.getInt("parentid") == shopId)
			{
				c = new RootCategory(rs.getInt("objectid"), rs.getString("guid"), shopId);
			}else
			{
				c = new SubCategory(rs.getInt("objectid"), rs.getString("guid"), rs.getInt("parentid"));
			}
			
			c.setVisibleInNavigation(rs.getInt("visibleinnavigation"));
			c.setSiteId(shopId);
			c.setAlias(rs.getString("alias"));
			c.setPosition(rs.getInt("position"));
			return c;
		}
	}

	private static final String SQL = 
			new StringBuilder()
		.append("SELECT o.objectid, o.guid, o.parentid, o.alias, o.position, co.visibleinnavigation ")
		.append(" FROM object o ")
		.append(" JOIN contentobject co ON o.objectid=co.contentobjectid ")
		.append(" LEFT JOIN product p ON o.objectid=p.productid ")
		.append(" WHERE co.siteid=? AND p.productid IS NULL ")
		.append(" ORDER BY o.objectid")
		.toString();


	@Inject
	public CategoryJdbcCursorItemReader(DataSourceLookup dataSourceLookup, @Assisted String dsName, @Assisted ProductReaderPreparedStatementSetter shopIdSetter)
	{
		// The same setter gives the shop id to the mapper and is passed on as the statement setter
		// for the single siteid placeholder.
		super(dataSourceLookup, new AttributeRowMapper(shopIdSetter.getShopId()));
		setReader(dsName, shopIdSetter, SQL);
	}

}
