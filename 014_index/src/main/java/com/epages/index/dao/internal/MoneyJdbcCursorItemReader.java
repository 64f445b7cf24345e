/*
 * Streams a shop's product list prices as MoneyAttribute items, one per product and currency, each
 * keyed under ListPrice. The constructor sets up a Spring Batch cursor reader with the named data
 * source, the price query and a setter for the shop id. The nested mapper turns each row into a
 * currency amount.
 */
package com.epages.index.dao.internal;

import com.epages.datasource.api.DataSourceLookup;
import com.epages.index.domain.AttributeKey;
import com.epages.index.domain.CompoundAttributeKey;
import com.epages.index.domain.Money;
import com.epages.index.domain.MoneyAttribute;
import com.google.inject.assistedinject.Assisted;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Currency;

import javax.inject.Inject;
import javax.naming.NamingException;

import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.ClassUtils;

public class MoneyJdbcCursorItemReader extends JdbcCursorItemReader<MoneyAttribute> {

    private static class AttributeRowMapper implements RowMapper<MoneyAttribute> {

	@Override
	public MoneyAttribute mapRow(ResultSet rs, int rowNum)
		throws SQLException {
	    // Currency.getInstance throws IllegalArgumentException when currencyid is not an ISO 4217
	    // code.
	    Currency currency = Currency.getInstance(rs.getString("currencyid"));
	    // The query returns variationid as the constant 0, so every price is keyed to the product
	    // itself rather than to a variation.
	    AttributeKey key = new CompoundAttributeKey.Builder(
		    rs.getInt("productid"), rs.getInt("variationid"),
		    "ListPrice").build();
	    return new MoneyAttribute(key, new Money(currency, rs
		    .getBigDecimal("listprice")));
	}
    }

    /**
     * Sorting by productid and then currencyid keeps one product's prices together, for example
     * product 7 in EUR before product 7 in USD, then product 8.
     */
    public static final String SQL_PRICES = new StringBuilder()
	    .append("SELECT p.productid, pp.currencyid, pp.listprice, 0 as variationid ")
	    .append(" FROM productprice pp ")
	    .append(" JOIN product p ON (p.productid = pp.productid) ")
	    .append(" WHERE p.shopid = ? ")
	    .append(" ORDER BY productid, currencyid")
	    .toString();

    @Inject
    public MoneyJdbcCursorItemReader(DataSourceLookup dataSourceLookup, @Assisted String dsName,
	    @Assisted PreparedStatementSetter preparedStatementSetter)
	    throws NamingException {
	setUseSharedExtendedConnection(true);
	setDataSource(dataSourceLookup.get(dsName));
	setName(ClassUtils.getShortName(MoneyJdbcCursorItemReader.class));
	setSql(SQL_PRICES);
	setPreparedStatementSetter(preparedStatementSetter);
	setRowMapper(new AttributeRowMapper());
    }
}
