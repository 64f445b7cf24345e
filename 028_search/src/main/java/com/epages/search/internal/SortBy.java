package com.epages.search.internal;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.search.api.SearchRequest;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.solr.client.solrj.SolrQuery;

/**
 * This class defines constants used define the sorting modes.
 * It can also set the query parameter SortByField accordingly.
 */
@XmlEnum
@XmlRootElement(name="sortBy")
public enum SortBy {
	/**
	 * sort by name ascending
	 */
	@XmlEnumValue("NAME_ASC")
	NAME_ASC{
		// NAME sorts use setSortField, which replaces any sort set before, while the others add to
		// it.
		@Override
		public SolrQuery setQuerySortField(final SolrQuery query, final SearchRequest request) {
			return query.setSortField(SolrFieldNames.NAME.getWithPrefix(request.getLanguage()),
					SolrQuery.ORDER.asc);
		}
	},

	/**
	 * sort by name descending
	 */
	@XmlEnumValue("NAME_DESC")
	NAME_DESC{
		@Override
		public SolrQuery setQuerySortField(final SolrQuery query, final SearchRequest request) {
			return query.setSortField(SolrFieldNames.NAME.getWithPrefix(request.getLanguage()),
					SolrQuery.ORDER.desc);
		}
	},

	/**
	 * implicit default: sort by relevance
	 */
	@XmlEnumValue("RELEVANCE")
	RELEVANCE{
		@Override
		public SolrQuery setQuerySortField(final SolrQuery query, final SearchRequest request) {
			// Relevance is Solr's default order, so no sort field is added.
			return query; //do nothing -->implicit default
		}
	},

	/**
	 * sort by price ascending
	 */
	@XmlEnumValue("PRICE_ASC")
	PRICE_ASC {
		@Override
		public SolrQuery setQuerySortField(final SolrQuery query, final SearchRequest request) {
			// The price field depends on both currency and tax area, so each pair sorts on its own
			// field.
			return query.addSortField(SolrFieldNames.getPriceFieldName(request.getCurrency(), request.getTaxAreaId()), SolrQuery.ORDER.asc);
		}
	},

	/**
	 * sort by price descending
	 */
	@XmlEnumValue("PRICE_DESC")
	PRICE_DESC {
		@Override
		public SolrQuery setQuerySortField(final SolrQuery query, final SearchRequest request) {
			return query.addSortField(SolrFieldNames.getPriceFieldName(request.getCurrency(), request.getTaxAreaId()), SolrQuery.ORDER.desc);
		}
	},

	/**
	 * sort by customer rating
	 */
	@XmlEnumValue("CUSTOMER_RATING")
	CUSTOMER_RATING { @Override
		public SolrQuery setQuerySortField(final SolrQuery query, final SearchRequest request) {
			// Rating always sorts descending, highest rated first.
			return query.addSortField(SolrFieldNames.RATING.get(), SolrQuery.ORDER.desc);
		}
	};
	/**
	 * adds/sets the desired sort field to a solr query.
	 * @param query the query to add the sort field to
	 * @param request search request containing parameters (like language or currency)
	 * @return query for chaining
	 */
	public abstract SolrQuery setQuerySortField(SolrQuery query, SearchRequest request);

}
