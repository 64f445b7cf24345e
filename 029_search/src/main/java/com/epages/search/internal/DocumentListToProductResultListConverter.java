/*
 * Turns a Solr document list into product results. Each document goes through the injected
 * converter with the caller's locale, and Solr's order is kept.
 */
package com.epages.search.internal;

import com.epages.solrclient.SolrDocumentToItemConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;

public class DocumentListToProductResultListConverter {

    private final SolrDocumentToItemConverter<ProductResult> converter;

    @Inject
    public DocumentListToProductResultListConverter(SolrDocumentToItemConverter<ProductResult> converter) {
        this.converter = converter;
    }

    /**
     * convert
     *
     * @param solrDocumentList
     * @param locale
     * @return list of products
     */
    public List<ProductResult> convertDocumentListIntoProducts(SolrDocumentList solrDocumentList, Locale locale) {
        // A null list yields an immutable empty list, so callers must not add to the result.
        if (solrDocumentList == null) {
            return Collections.emptyList();
        }
        // Presized to the document count, which gives exactly one product per document.
        final List<ProductResult> products = new ArrayList<ProductResult>(solrDocumentList.size());
        for (SolrDocument doc : solrDocumentList) {
            products.add(converter.createItem(doc, locale));
        }
        return products;
    }

}
