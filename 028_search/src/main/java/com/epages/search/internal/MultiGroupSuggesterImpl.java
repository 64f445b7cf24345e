/*
 * Answers a suggestion request by querying the Solr core that belongs to the request's index. It
 * first loads the index's category info, then has SuggestQueryBuilder build the SolrQuery, looks
 * up the core through CoreLookup and runs the query with SolrClient. A result builder obtained
 * from the provider on each call then receives the request, the Solr response and the category
 * info, and builds the MultiSuggestResultGroup.
 */
package com.epages.search.internal;

import com.epages.index.entities.CoreLookup;
import com.epages.product.category.CategoriesInfoMap;
import com.epages.product.category.CategoryService;
import com.epages.search.api.SearchRequest;
import com.epages.solrclient.SolrClient;
import com.epages.solrclient.core.CoreIdentifier;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiGroupSuggesterImpl implements MultiGroupSuggester {
  private static final Logger log = LoggerFactory.getLogger(MultiGroupSuggesterImpl.class);
  private final SolrClient solrj;
  private final SuggestQueryBuilder queryBuilder;
  private final CoreLookup coreLookup;
  /**
   * Held as a Provider, so a builder is obtained on each call rather than stored in a field and
   * reused across queries.
   */
  private final Provider<SearchResponseAbstractBuilder<MultiSuggestResultGroup>> resultBuilderProvider;
  private final CategoryService categoryService;

  @Inject
  public MultiGroupSuggesterImpl(final SuggestQueryBuilder queryBuilder, final CoreLookup coreLookup,
      final SolrClient solrj, final Provider<SearchResponseAbstractBuilder<MultiSuggestResultGroup>> resultBuilderProvider,
      final CategoryService categoryService) {
    this.queryBuilder = queryBuilder;
    this.coreLookup = coreLookup;
    this.solrj = solrj;
    this.resultBuilderProvider = resultBuilderProvider;
    this.categoryService = categoryService;
  }

  @Override
  public MultiSuggestResultGroup query(final SearchRequest request) {
    log.debug("product suggest:\n{}", request);
    // Category info is loaded before the Solr query runs and is used only when the result is
    // built.
    final CategoriesInfoMap pathMapper = categoryService.getCategories(request.getIndex());
    final SolrQuery solrQuery = queryBuilder.build(request);
    final CoreIdentifier core = coreLookup.get(request.getIndex());
    final QueryResponse response = solrj.query(core, solrQuery);
    // All three inputs must be set on the builder before build is called.
    final SearchResponseAbstractBuilder<MultiSuggestResultGroup> resultBuilder = resultBuilderProvider.get().withRequest(request).withResponse(response).withCategories(pathMapper);
    return resultBuilder.build();
  }

}
