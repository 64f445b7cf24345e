package com.epages.search.api;

import com.epages.commons.builder.IBuilder;
import com.epages.index.entities.Index;
import com.epages.search.internal.BasicSortBy;
import com.epages.search.internal.SortBy;

import java.net.URI;
import java.util.Currency;
import java.util.Locale;

/**
 * Wrapper class for incoming suggestions requests.
 *
 */
public final class SuggestionsRequest extends SearchRequest {

    private final URI requestUri;

    /**
     * Private, so instances come only from the Builder, which also applies sort and currency.
     */
    private SuggestionsRequest(Index index, Locale locale, String query, URI requestUri) {
        super(index, locale, query);
        this.requestUri = requestUri;
    }

    /**
     * @return the suggest request uri
     */
    public URI getRequestUri() {
        return requestUri;
    }

    /**
     * Builder for {@link SuggestionsRequest}
     *
     */
    public static class Builder implements IBuilder<SuggestionsRequest> {

        private final Index index;
        private final Locale locale;
        private final String query;
        private URI requestUri;
        /**
         * Suggestions sort by relevance unless the caller picks another order.
         */
        private SortBy sortBy = BasicSortBy.RELEVANCE;
        private Currency currency;

        /**
         * Builder constructor
         *
         * @param index
         * @param locale
         * @param query
         */
        public Builder(Index index, Locale locale, String query) {
            this.index = index;
            this.locale = locale;
            this.query = query;
        }

        /**
         * Sets the request uri
         *
         * @param requestUri
         * @return builder
         */
        public Builder withRequestUri(URI requestUri) {
            this.requestUri = requestUri;
            return this;
        }

        /**
         * Sets the sort criteria
         *
         * @param sortBy
         * @return builder
         */
        public Builder withSortBy(SortBy sortBy) {
            this.sortBy = sortBy;
            return this;
        }

        /**
         * Sets the currency
         *
         * @param currency
         * @return builder
         */
        public Builder withCurrency(Currency currency) {
            this.currency = currency;
            return this;
        }

        @Override
        public SuggestionsRequest build() {
            // Sort and currency are set after construction because SearchRequest takes only index,
            // locale and query in its constructor.
            SuggestionsRequest request = new SuggestionsRequest(index, locale, query, requestUri);
            request.setSortBy(sortBy);
            // Calls the Currency overload, so a null currency just leaves it unset.
            request.setCurrency(currency);
            return request;
        }
    }

}
