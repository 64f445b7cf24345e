/*
 * Maps each sort choice onto a SolrQuery. Name sorts build the field from the request's language
 * code as a prefix, and price sorts build it from the currency code as a suffix. Relevance returns
 * the query untouched, so Solr keeps its default score ordering. Customer rating reuses relevance.
 * JAXB marshals each constant under its own name.
 */
package com.epages.search.internal;

import com.epages.search.api.SearchRequest;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.solr.client.solrj.SolrQuery;

/**
 * Default implementation for specific sorting criterias. It is used as the default values for the JAXB marshaller in
 * {@link SearchRequest#getSortBy()} and can be used in custom implementations of {@link SearchRequest}.
 * 
 *
 */
@XmlEnum
@XmlRootElement(name = "sortBy")
public enum BasicSortBy implements SortBy {

    @XmlEnumValue("NAME_ASC")
    NAME_ASC {
        @Override
        public SolrQuery setQuerySortField(SolrQuery query, SearchRequest request) {
            // setSortField replaces any sort already on the query. A request with locale "en"
            // sorts ascending on field "en_Name".
            return query.setSortField(request.getLanguage() + "_Name", SolrQuery.ORDER.asc);
        }
    },

    @XmlEnumValue("NAME_DESC")
    NAME_DESC {
        @Override
        public SolrQuery setQuerySortField(SolrQuery query, SearchRequest request) {
            return query.setSortField(request.getLanguage() + "_Name", SolrQuery.ORDER.desc);
        }
    },

    @XmlEnumValue("RELEVANCE")
    RELEVANCE {
        @Override
        public SolrQuery setQuerySortField(SolrQuery query, SearchRequest request) {
            // No sort clause is added, so results stay in Solr's score order.
            return query;
        }
    },

    @XmlEnumValue("PRICE_ASC")
    PRICE_ASC {
        @Override
        public SolrQuery setQuerySortField(SolrQuery query, SearchRequest request) {
            // addSortField appends to any existing sort instead of replacing it. With currency EUR
            // the field is "ListPrice_EUR".
            return query.addSortField("ListPrice_" + request.getCurrency(), SolrQuery.ORDER.asc);
        }
    },

    @XmlEnumValue("PRICE_DESC")
    PRICE_DESC {
        @Override
        public SolrQuery setQuerySortField(SolrQuery query, SearchRequest request) {
            return query.addSortField("ListPrice_" + request.getCurrency(), SolrQuery.ORDER.desc);
        }
    },

    @XmlEnumValue("CUSTOMER_RATING")
    CUSTOMER_RATING {
        @Override
        public SolrQuery setQuerySortField(SolrQuery query, SearchRequest request) {
            // Behaves exactly like relevance and adds no sort clause.
            return RELEVANCE.setQuerySortField(query, request);
        }
    };
}
