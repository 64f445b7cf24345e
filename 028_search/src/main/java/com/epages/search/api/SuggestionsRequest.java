/*
 * Search request for suggestions that also carries the URI of the incoming request. Instances can
 * only be made through the nested Builder. The Builder passes the raw query through a
 * QueryPreProcessor limited to 64 characters, defaults sorting to RELEVANCE, and sets the sort on
 * the request after constructing it.
 */
package com.epages.search.api;

import com.epages.commons.builder.IBuilder;
import com.epages.index.entities.Index;
import com.epages.search.internal.QueryPreProcessor;
import com.epages.search.internal.SortBy;

import java.net.URI;
import java.util.Locale;

public final class SuggestionsRequest extends SearchRequest {

  private final URI requestUri;

  /**
   * Private, so the Builder is the only way to create an instance.
   */
  private SuggestionsRequest(final Index index, final Locale locale, final String query, final URI requestUri) {
    super(index, locale, query);
    this.requestUri = requestUri;
  }

  public URI getRequestUri() {
    return requestUri;
  }

  public static class Builder implements IBuilder<SuggestionsRequest> {
    private static final int QUERY_CHAR_LIMIT = 64;
    /**
     * Field initialisers run before the constructor body, so this preprocessor already exists when
     * the constructor uses it on the query.
     */
    private final QueryPreProcessor queryPreProcessor = new QueryPreProcessor(QUERY_CHAR_LIMIT);
    private final Index index;
    private final Locale locale;
    private final String query;
    private URI requestUri;
    private SortBy sortBy = SortBy.RELEVANCE;

    public Builder(final Index index, final Locale locale, final String query) {
      this.index = index;
      this.locale = locale;
      this.query = queryPreProcessor.preProcessQuery(query);
    }

    public Builder withRequestUri(final URI requestUri) {
      this.requestUri = requestUri;
      return this;
    }

    public Builder withSortBy(final SortBy sortBy) {
      this.sortBy = sortBy;
      return this;
    }

    @Override
    public SuggestionsRequest build() {
      final SuggestionsRequest request = new SuggestionsRequest(index, locale, query, requestUri);
      // The sort is applied after construction because the superclass constructor does not take
      // it. Paging, filters and currency keep their defaults.
      request.setSortBy(sortBy);
      return request;
    }
  }
}
