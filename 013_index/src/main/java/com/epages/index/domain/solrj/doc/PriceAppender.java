/*
 * For each of a product's prices, writes the amount into a field named from the currency code and
 * tax area, and the negated amount into the matching inverted field. A product priced for two
 * distinct currency and tax-area pairs therefore gets four price fields.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.IProduct;
import com.epages.product.tax.Price;
import com.google.inject.name.Named;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

public final class PriceAppender implements DocumentAppender {
    private final DocumentValueAppender appender;

    @Inject
    public PriceAppender(@Named("single") DocumentValueAppender appender) {
        this.appender = appender;
    }

    @Override
    public void append(final SolrInputDocument baseDoc, final IProduct product) {
        for (Price price : product.getPrices()) {
            String priceField = SolrFieldNames.getPriceFieldName(price.getMoney().getCurrencyCode(), price.getTaxArea());
            String priceFieldInv = SolrFieldNames.getInvertedField(priceField);

            appender.append(priceField, price.getAmount(), baseDoc);
            appender.append(priceFieldInv, price.getNegatedAmount(), baseDoc);
        }

    }

}
