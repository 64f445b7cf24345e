package com.epages.search.internal;

import com.epages.commons.builder.IBuilder;
import com.epages.index.entities.Index;
import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.search.api.SearchRequest;
import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only created through Builder, which turns search params into a request.
 */
public final class ProductSearchRequest extends SearchRequest {

	private ProductSearchRequest(Index index, Locale language, String query) {
		super(index, language, query);
	}

	public static final class Builder implements IBuilder<ProductSearchRequest> {

		private static final Logger log = LoggerFactory.getLogger(Builder.class);

		/**
		 * Fields where at most one filter value is kept; any later values are logged and ignored.
		 */
		private static final List<String> SINGLE_SELECT_FIELDS =  Arrays.asList(SolrFieldNames.CATEGORY_ID.get(), SolrFieldNames.RATING.get(), SolrFieldNames.IS_NEW.get());
		/**
		 * Longer queries are cut to this many characters before searching.
		 */
		private static final int QUERY_CHAR_LIMIT = 255;
		private static final QueryPreProcessor queryPreProcessor = new QueryPreProcessor(QUERY_CHAR_LIMIT);

		private final Index index;
		private final SearchParams params;

		private Map<String, DoubleRange> rangeFilters = new HashMap<>();
		private Map<String, List<String>> filters = new HashMap<>();

		/**
		 * Currency must be set up front, since build copies it into every request.
		 */
		public Builder(String datasourceName, String shopGUID, SearchParams params) {
			Preconditions.checkNotNull(params.getCurrency(), "Currency is mandatory");
			this.index = new Index(datasourceName, shopGUID);
			this.params = params;
		}

		@Override
		public ProductSearchRequest build() {
			ProductSearchRequest request = new ProductSearchRequest(index, params.getLangAsLocale(),
					queryPreProcessor.preProcessQuery(params.getQuery()));
			request.setResultsPerPage(params.getResultsPerPage());
			// Pages count from 1, so the start offset is (page - 1) * size; page 3 with 20 per
			// page starts at 40.
			request.setStart((params.getCurrentPage() - 1) * params.getResultsPerPage());
			request.setSortBy(params.getSortBy());
			request.setCurrency(params.getCurrency());
			request.setTaxAreaId(params.getTaxAreaId());
			if (params.getAttributeFilters() != null) {
				setFilters(params.getAttributeFilters());
			}
			request.setFacetMode(params.getFacetMode());
			request.setFilters(filters);
			request.setRangeFilters(rangeFilters);
			return request;
		}

		/**
		 * Set the desired page of the search result
		 * 
		 * @param currentPage, should be greater than 0
		 * @return builder, in fluent fashion
		 */
		public Builder withCurrentPage(int currentPage) {
			params.setCurrentPage(currentPage);
			return this;
		}

		/**
		 * Set the query to search for
		 * 
		 * @param query, the query entered in the search bar
		 * @return builder, in fluent fashion
		 */
		public Builder withQuery(String query) {
			params.setQuery(query);
			return this;
		}

		/**
		 * Set the display and the content language of the search result
		 * 
		 * @param lang, Locale representing language code and optionally country code and optionally a variant
		 * @return builder, in fluent fashion
		 */
		public Builder withLang(Locale lang) {
			params.setLang(lang);
			return this;
		}

		/**
		 * Set the way the search result is sorted
		 * 
		 * @param sortBy, can be any of the available values listed in the enum @see com.epages.search.internal.SortBy
		 * @return builder, in fluent fashion
		 */
		public Builder withSortBy(SortBy sortBy) {
			params.setSortBy(sortBy);
			return this;
		}

		/**
		 * Add filters that should be applied to the search result
		 * 
		 * @param attributeFilters @see com.epages.search.internal.AttributeFilter
		 * @return builder, in fluent fashion
		 */
		public Builder withAttributeFilters(List<AttributeFilter> attributeFilters) {
			params.setAttributeFilters(attributeFilters);
			return this;
		}

		/**
		 * Splits filters: numeric ones go to the range map and others to the value lists per
		 * field. Order matters, because for single-select fields the first value wins.
		 */
		private void setFilters(List<AttributeFilter> filters) {
			for (AttributeFilter filter : filters) {

				String fieldName = filter.getFieldName();

				if (filter.isNumeric()) {
					addRangeFilters(filter, fieldName);
				} else {
					List<String> values = getAttributeValues(fieldName);

					if (!values.isEmpty() && SINGLE_SELECT_FIELDS.contains(fieldName)) {
						// Do not allow multiple values here. Just use first and ignore other ones
						logSingleSelectViolationWarning(fieldName, filter.getAttributeValue(), values.get(0));
					} else {
						values.add(filter.getAttributeValue());
					}
				}
			}
		}

		/**
		 * Only one range per field is kept; a second range for the same field is logged and
		 * ignored.
		 */
		private void addRangeFilters(AttributeFilter filter, String fieldName) {

			if (rangeFilters.containsKey(fieldName)) {
				logSingleSelectViolationWarning(fieldName, filter.getAttributeRange().toString(), rangeFilters.get(fieldName).toString());
			} else {
				rangeFilters.put(fieldName, filter.getAttributeRange());
			}
		}

		/**
		 * Returns the value list for the field, creating and registering it on first use so later
		 * additions land in the map.
		 */
		private List<String> getAttributeValues(String fieldName) {
			if (filters.containsKey(fieldName)) {
				return filters.get(fieldName);
			} else {
				List<String> values = new LinkedList<>();
				filters.put(fieldName, values);
				return values;
			}
		}

		private void logSingleSelectViolationWarning(String fieldName, String ignoring, String using) {
			log.warn(String.format("Field %s supports only single select. Ignoring %s. Using %s for filtering.", fieldName, ignoring, using));
		}
	}

}
