/*
 * Runs a product search against Solr. The request becomes a SolrQuery through the builder bound as
 * "productSearch", and the request's index picks the Solr core via CoreLookup. The returned
 * documents are converted to ProductResult objects in the request's locale. The response echoes
 * the query and paging from the request and takes the hit count from Solr.
 */
package com.epages.search.internal;

import com.epages.search.api.ProductSearchResponse;
import com.epages.search.api.ProductSearcher;
import com.epages.search.api.SearchRequest;
import com.epages.solrclient.SolrClient;
import com.epages.solrclient.CoreLookup;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class ProductSearcherImpl implements ProductSearcher {

    private static final Logger log = LoggerFactory.getLogger(ProductSearcherImpl.class);

    private final SolrClient solrj;
    private final DocumentListToProductResultListConverter converter;
    private final SolrQueryBuilder queryBuilder;
    private final CoreLookup coreLookup;

    @Inject
    public ProductSearcherImpl(
        final SolrClient solrj,
        final DocumentListToProductResultListConverter converter,
        @Named("productSearch") final SolrQueryBuilder queryBuilder,
        final CoreLookup coreLookup) {
        this.solrj = solrj;
        this.converter = converter;
        this.queryBuilder = queryBuilder;
        this.coreLookup = coreLookup;
    }

    @Override
    public ProductSearchResponse search(final SearchRequest request) {

        log.debug("product search:\n{}", request);

        final SolrQuery solrQuery = this.queryBuilder.build(request);

        final QueryResponse solrResponse = this.solrj.query(this.coreLookup.get(request.getIndex()), solrQuery);

        // Solr includes a debug section only when debugging was requested, so the parsed query is
        // logged only in that case.
        if (solrResponse.getDebugMap() != null) {
            log.debug("raw query: {}", solrResponse.getDebugMap().get("parsedquery_toString"));
        }
        final List<ProductResult> products = this.converter.convertDocumentListIntoProducts(
            solrResponse.getResults(),
            request.getLocale()
        );

        final ProductSearchResponse response = new ProductSearchResponse();
        response.setQuery(request.getQuery());
        response.setProducts(products);
        // Start and page size echo the request rather than Solr, so they match what the caller
        // asked for even when fewer hits come back.
        response.setStart(request.getStart());
        response.setResultsPerPage(request.getResultsPerPage());
        // numFound counts every match in the index, not just this page; when there is no result
        // list the size is 0.
        response.setSize(solrResponse.getResults() != null ? solrResponse.getResults().getNumFound() : 0L);

        return response;
    }
}
