package com.epages.search.internal;

import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.product.category.CategoriesInfoMap;
import com.epages.search.api.SearchRequest;

import java.util.Collection;

import org.apache.solr.client.solrj.SolrQuery;

/**
 * Create a SOLRJ {@link SolrQuery} from a given {@link SearchRequest}.
 */
interface SearchQueryBuilder {
	/**
	 * Builds the Solr query for one request; attributes and the category map are used only for
	 * facet queries.
	 */
	SolrQuery build(SearchRequest request, Collection<CustomSearchFilterAttribute> attributes,
			CategoriesInfoMap categoryPathMapper);
}
