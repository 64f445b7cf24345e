/*
 * Immutable pair of a currency and an amount, with no validation. toString joins them with a space
 * and keeps the BigDecimal's scale: for example, amount 19.90 with EUR prints as 19.90 EUR.
 */
package com.epages.index.domain;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * An amount in a currency.
 */
public final class Money {
    private final Currency currency;
    private final BigDecimal amount;

    public Money(final Currency currency, final BigDecimal amount) {
        this.currency = currency;
        this.amount = amount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return amount + " " + currency;
    }
}
