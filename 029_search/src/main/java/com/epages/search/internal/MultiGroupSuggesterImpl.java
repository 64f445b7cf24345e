/*
 * Runs a suggestion search against Solr and splits the answer into three groups: product hits,
 * manufacturer facet values and category facet values. The request is validated first. The
 * injected builder makes the query, and the core lookup picks the Solr core from the request's
 * index. Documents and facets are then converted separately and bundled into one result group.
 */
package com.epages.search.internal;

import com.epages.search.api.SearchRequest;
import com.epages.solrclient.SolrClient;
import com.epages.solrclient.CoreLookup;
import com.epages.solrclient.SolrDocumentToItemConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Suggester implementation based on solr queries
 *
 */
public class MultiGroupSuggesterImpl implements MultiGroupSuggester {

    private static final Logger log = LoggerFactory.getLogger(MultiGroupSuggesterImpl.class);

    private final SolrClient solrj;
    private final SolrQueryBuilder queryBuilder;
    private final CoreLookup coreLookup;
    private final SolrDocumentToItemConverter<ProductResult> converter;

    /**
     * default constructor
     * @param solrj
     * @param converter
     * @param queryBuilder
     * @param coreLookup
     */
    @Inject
    public MultiGroupSuggesterImpl(SolrClient solrj, SolrDocumentToItemConverter<ProductResult> converter,
            SolrQueryBuilder queryBuilder, CoreLookup coreLookup) {
        this.solrj = solrj;
        this.queryBuilder = queryBuilder;
        this.converter = converter;
        this.coreLookup = coreLookup;
    }

    @Override
    public MultiSuggestResultGroup query(final SearchRequest request) {
        // A query that is blank once the request has stripped wildcards and trimmed returns the
        // shared empty result, and Solr is never contacted.
        if (!request.isValid()) {
            log.info("ignore request {}", request);
            return MultiSuggestResultGroup.EMPTY;
        }
        final SolrQuery solrQuery = queryBuilder.build(request);
        // The index is mapped to its Solr core before querying.
        final QueryResponse response = solrj.query(coreLookup.get(request.getIndex()), solrQuery);
        final List<FacetField> facets = getFacetFields(response);
        // facet fields are in the order they were added by the query builder: categories first, then manufacturers
        List<GroupedResult> categories = convertFacetedFieldsIntoSearchSuggestions(facets, "categoryName", 0);
        List<GroupedResult> manufacturers = convertFacetedFieldsIntoSearchSuggestions(facets, "manufacturer", 1);
        List<ProductResult> products = convertDocumentListIntoProducts(response.getResults(), request.getLocale());
        return new MultiSuggestResultGroup(products, manufacturers, categories);
    }

    /**
     * convert
     * @param solrDocumentList
     * @param locale
     * @return list of products
     */
    private List<ProductResult> convertDocumentListIntoProducts(SolrDocumentList solrDocumentList, Locale locale) {
        // Null documents yield an immutable empty list. Otherwise there is one product per
        // document, in Solr's order, built with the request's locale.
        if (solrDocumentList == null) {
            return Collections.emptyList();
        }
        final List<ProductResult> suggestions = new ArrayList<ProductResult>(solrDocumentList.size());
        for (SolrDocument doc : solrDocumentList) {
            suggestions.add(converter.createItem(doc, locale));
        }
        return suggestions;
    }

    /**
     * Substituting an empty list for null facet fields lets the conversion treat a facet-less
     * response as having no groups.
     */
    private List<FacetField> getFacetFields(final QueryResponse response) {
        if (response.getFacetFields() == null) {
            return Collections.emptyList();
        }
        return response.getFacetFields();
    }

    private List<GroupedResult> convertFacetedFieldsIntoSearchSuggestions(final List<FacetField> facetFields, final String facetType,
            final int facetGroupNo) {
        // Yields no groups when there are no facets at all or the chosen facet has no values. When
        // the list is not empty, the position must exist in it.
        if (facetFields.isEmpty() || facetFields.get(facetGroupNo).getValueCount() == 0) {
            return Collections.emptyList();
        }
        final List<GroupedResult> suggestions = new ArrayList<GroupedResult>(facetFields.get(facetGroupNo).getValueCount());
        // Each facet value becomes one group holding the value as name, the given type and its hit
        // count. Manufacturer value "Blue" with 12 hits gives a group named Blue, of type
        // manufacturer, with 12 matches.
        for (FacetField.Count ffCount : facetFields.get(facetGroupNo).getValues()) {
            final GroupedResult group = new GroupedResult();
            group.setName(ffCount.getName());
            group.setType(facetType);
            group.setMatches(ffCount.getCount());
            suggestions.add(group);
        }
        return suggestions;
    }

}
