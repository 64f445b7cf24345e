/*
 * Binds the same shop id to the first two placeholders, matching the string attribute union, whose
 * two branches each filter by shop.
 */
package com.epages.index.dao.internal;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.jdbc.core.PreparedStatementSetter;

public class ShopUnionPreparedStatementSetter implements PreparedStatementSetter {
	private final int shopID;
	
	public ShopUnionPreparedStatementSetter(final int shopID) {
        this.shopID = shopID;
	}
	
	public void setValues(PreparedStatement ps) throws SQLException {
	    ps.setInt(1, shopID);
	    ps.setInt(2, shopID);
	}
}
