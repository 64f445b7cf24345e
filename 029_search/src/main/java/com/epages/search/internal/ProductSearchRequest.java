/*
 * Collects search options in a SearchParams object through chained with methods, then build turns
 * them into a ProductSearchRequest for the index named by datasource and shop GUID. The request
 * constructor takes only index, locale and query. build copies every other option onto it through
 * setters and turns the 1-based page number into a result offset. Because the constructor is
 * private, the Builder is the only way to create a request.
 */
package com.epages.search.internal;

import com.epages.commons.builder.IBuilder;
import com.epages.index.entities.Index;
import com.epages.search.api.SearchRequest;

import java.util.Locale;

/**
 * A product search request contains all the necessary information to trigger a search query.
 * This includes the search query, language, result paging, sort parameters etc.
 */
public final class ProductSearchRequest extends SearchRequest {

    /**
     * Builder for a ProductSearchRequest.
     */
    public static final class Builder implements IBuilder<ProductSearchRequest> {

        private final Index index;
        private final SearchParams params;

        public Builder(final String datasourceName, final String shopGUID) {
            // A fresh SearchParams starts with zero paging values and relevance sorting, as its
            // field defaults show.
            this(datasourceName, shopGUID, new SearchParams());
        }

        /**
         * Keeps the given SearchParams itself, so each with call writes into the caller's object
         * and build reads whatever it holds at that moment. No with method sets currency; it
         * reaches the request only through a SearchParams passed here.
         */
        public Builder(final String datasourceName, final String shopGUID, final SearchParams params) {
            this.index = new Index(datasourceName, shopGUID);
            this.params = params;
        }

        @Override
        public ProductSearchRequest build() {

            // Query and locale are read from params at build time, so with calls made after
            // construction still count.
            final ProductSearchRequest request = new ProductSearchRequest(
                this.index,
                this.params.getLangAsLocale(),
                this.params.getQuery()
            );

            request.setResultsPerPage(this.params.getResultsPerPage());
            // Pages count from 1: page 3 with 20 results per page gives start (3 - 1) * 20 = 40,
            // and page 1 gives 0.
            request.setStart((this.params.getCurrentPage() - 1) * this.params.getResultsPerPage());
            request.setManufacturer(this.params.getManufacturer());
            request.setCategoryId(this.params.getCategoryId());
            request.setSortBy(this.params.getSortBy());
            request.setCurrency(this.params.getCurrency());
            request.setCategoryName(this.params.getCategoryName());
            request.setPriceRange(this.params.getPriceRange());
            // isNew stays boxed, so a null flag passes through and means no filter.
            request.setIsNew(this.params.isNew());

            return request;
        }

        public Builder withResultsPerPage(final int resultsPerPage) {
            this.params.setResultsPerPage(resultsPerPage);
            return this;
        }

        public Builder withCurrentPage(final int currentPage) {
            this.params.setCurrentPage(currentPage);
            return this;
        }

        public Builder withManufacturer(final String manufacturer) {
            this.params.setManufacturer(manufacturer);
            return this;
        }

        public Builder withCategoryId(final int categoryId) {
            this.params.setCategoryId(categoryId);
            return this;
        }

        public Builder withQuery(final String query) {
            this.params.setQuery(query);
            return this;
        }

        public Builder withLang(final Locale lang) {
            this.params.setLang(lang);
            return this;
        }

        public Builder withCategoryName(final String categoryName) {
            this.params.setCategoryName(categoryName);
            return this;
        }

        /**
         * Takes a primitive, so once this is called the boxed flag in params is true or false and
         * no longer means no filter.
         */
        public Builder withIsNew(final boolean isNew) {
            this.params.setIsNew(isNew);
            return this;
        }

        public Builder withPriceRange(final DoubleRange priceRange) {
            this.params.setPriceRange(priceRange);
            return this;
        }

        public Builder withSortBy(final SortBy sortBy) {
            this.params.setSortBy(sortBy);
            return this;
        }
    }

    private ProductSearchRequest(final Index index, final Locale locale, final String query) {

        super(index, locale, query);
    }
}
