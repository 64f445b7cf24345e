/*
 * Names a Solr field "ListPrice_" plus the ISO 4217 currency code, for example "ListPrice_EUR",
 * and adds the amount under that name to a document.
 */
package com.epages.index.domain.solrj.doc;

import java.math.BigDecimal;
import java.util.Currency;

import org.apache.solr.common.SolrInputDocument;

public class PriceField {
  
  private final BigDecimal value;
  private final String name;

  public PriceField(Currency currency, BigDecimal amount){
    this.name = "ListPrice_"+ currency.getCurrencyCode();
    this.value = amount;
  }
  
  public SolrInputDocument addTo(SolrInputDocument doc) {
    doc.addField(name, value);
    return doc;
  }
}
