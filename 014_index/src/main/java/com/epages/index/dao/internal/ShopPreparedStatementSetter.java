/*
 * Binds one shop id to the first and only placeholder of a query, such as the product and
 * subproduct reader queries.
 */
package com.epages.index.dao.internal;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.jdbc.core.PreparedStatementSetter;

public class ShopPreparedStatementSetter implements PreparedStatementSetter {
	private final int shopID;
	
	public ShopPreparedStatementSetter(final int shopID) {
        this.shopID = shopID;
	}
	
	public void setValues(PreparedStatement ps) throws SQLException {
	    ps.setInt(1, shopID);
	}
}
