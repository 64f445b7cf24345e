/*
 * Adds Solr facet parameters to a query according to the request's facet mode. Each facet field is
 * prefixed with a `{!ex=tag}` local parameter, so Solr leaves out filter queries carrying that tag
 * when counting and a facet's own selection does not shrink its counts. Category facets cover the
 * root plus every non-root category on the path to the filtered category. Numeric fields are
 * faceted twice in index order with limit 1, once plainly and once through an `_INV` twin;
 * SliderRangeBuilder reads these to get a minimum and a maximum.
 */
package com.epages.search.internal.facets;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.product.category.CategoriesInfoMap;
import com.epages.product.category.Category;
import com.epages.search.api.SearchRequest;
import com.epages.search.internal.FacetMode;
import com.epages.search.internal.SearchConfig;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrQuery;

@SuppressWarnings("BooleanParameter")
class QuerySetterImpl implements QuerySetter {

	/**
	 * The start and end markers wrap a field name into an exclude tag: "X" becomes "{!ex=X}".
	 */
	private static final String EXCLUDE_TAG_END = "}";
	private static final String EXCLUDE_TAG_START = "{!ex=";
	private static final String DASH = "-";
	/**
	 * With DASH in front this forms "-field:[* TO *]", a facet query counting documents with no
	 * value in the field.
	 */
	private static final String FULL_RANGE = ":[* TO *]";
	private static final String INV_SUFFIX = "_INV";
	private static final String F_SUFFIX_LIMIT = ".facet.limit";
	private static final String F_SUFFIX_SORT = ".facet.sort";
	private static final String F_PREFIX = "f.";
	private static final String ROOT_CATEGORY_FIELD = SolrFieldNames.ROOT_FACET_CATEGORY_ID.get();
	private static final String CATEGORY_FIELD = SolrFieldNames.CATEGORY_ID.get();
	private static final String RATING_FIELD = SolrFieldNames.RATING.get();
	private static final String NOVELTY_FIELD = SolrFieldNames.IS_NEW.get();
	private static final String MANUFACTURER_FIELD = SolrFieldNames.MANUFACTURER.get();

	/**
	 * Default facet.limit for every facet field; setInvertedFacetField overrides it per field.
	 */
	private final int facetValueLimit;

	@Inject
	public QuerySetterImpl(SearchConfig config) {
		this.facetValueLimit = config.getFacetValueLimit();
	}

	@Override
	public SolrQuery setFacetQueries(SolrQuery query, SearchRequest request,
									 Collection<CustomSearchFilterAttribute> attributes, CategoriesInfoMap mapper) {
		FacetMode facetMode = request.getFacetMode();
		// NO_FACETS leaves the query untouched, without even turning faceting on.
		if (FacetMode.NO_FACETS.equals(facetMode)) {
			return query;
		}
		// mincount 1 drops values that have no matching documents.
		query.setFacet(true)
			.set("facet.mincount", 1)
			.set("facet.limit", facetValueLimit);
		setCategoryFacet(query, request, mapper);

		setManufacturerFacet(query);

		setPriceFacet(query, request);

		setNoveltyFacet(query);

		setRatingFacet(query);

		// Custom attribute facets are added only in ALL_FACETS; any other mode still gets
		// category, manufacturer, price, novelty and rating.
		if (FacetMode.ALL_FACETS.equals(facetMode)) {
			setCustomFacets(query, attributes);
		}

		return query;
	}

	private void setCategoryFacet(SolrQuery query, SearchRequest request, CategoriesInfoMap mapper) {
		// root
		query.addFacetField(getFacetFieldName(CATEGORY_FIELD, ROOT_CATEGORY_FIELD));
		// Path facets are added only when a category filter is present.
		if (request.getFilters().containsKey(CATEGORY_FIELD)) {
			addCategoryFacetFields(query, request, mapper);
		}
	}

	private void addCategoryFacetFields(SolrQuery query, SearchRequest request,
			CategoriesInfoMap mapper) {
		// Only the first category filter value is used; a non-integer value makes parseInt throw
		// NumberFormatException.
		int requestedCategoryID = Integer.parseInt(request.getFilters().get(CATEGORY_FIELD).get(0));
		//add facet field contained in our path
		for (Category category : mapper.getPath(requestedCategoryID)) {
			if (!category.isRoot()) {
				// Each path facet also excludes the category filter, so its counts are not
				// narrowed by the selected category.
				query.addFacetField(getFacetFieldName(CATEGORY_FIELD, SolrFieldNames.FACET_CATEGORY_ID.getWithPrefix(category.getObjectId())));
			}
		}
	}

	private void setManufacturerFacet(SolrQuery query) {
		query.addFacetField(getFacetFieldNameWithExcludeTag(MANUFACTURER_FIELD));
		// Sorting by index lists manufacturers in term order rather than by count.
		query.set(F_PREFIX + MANUFACTURER_FIELD + F_SUFFIX_SORT, new String[]{"index"});
	}

	private void setCustomFacets(SolrQuery query, Collection<CustomSearchFilterAttribute> attributes) {

		for (CustomSearchFilterAttribute attribute : attributes) {
			String fieldName = attribute.getFieldName();
			query.addFacetField(getFacetFieldNameWithExcludeTag(fieldName));
			query.addFacetQuery(DASH + fieldName + FULL_RANGE);
			// Numeric attributes also get the min/max facets used for sliders.
			if (attribute.isNumeric()) { setInvertedFacetField(query, fieldName); }
		}
	}

	/**
	 * With index sort and limit 1, each facet returns only its first term in index order.
	 * SliderRangeBuilder takes the plain field's entry as the minimum and negates the `_INV` entry
	 * to get the maximum.
	 */
	private void setInvertedFacetField(SolrQuery query, String fieldName) {
		query.set(F_PREFIX + fieldName + F_SUFFIX_SORT, new String[]{"index"});
		query.set(F_PREFIX + fieldName + F_SUFFIX_LIMIT, 1);
		String invFieldName = fieldName + INV_SUFFIX;
		// The `_INV` facet carries the plain field's exclude tag, so both bounds ignore the same
		// filter.
		query.addFacetField(getFacetFieldName(fieldName, invFieldName));
		query.set(F_PREFIX + invFieldName + F_SUFFIX_SORT, new String[]{"index"});
		query.set(F_PREFIX + invFieldName + F_SUFFIX_LIMIT, 1);
	}

	private void setPriceFacet(SolrQuery query, SearchRequest request) {
		String priceFieldName = SolrFieldNames.getPriceFieldName(request.getCurrency(), request.getTaxAreaId());
		// setInvertedFacetField then limits this price facet to one value.
		query.addFacetField(getFacetFieldNameWithExcludeTag(priceFieldName));
		setInvertedFacetField(query, priceFieldName);
	}

	private void setNoveltyFacet(SolrQuery query) {
		query.addFacetField(getFacetFieldNameWithExcludeTag(NOVELTY_FIELD));
	}

	private void setRatingFacet(SolrQuery query) {
		query.addFacetField(getFacetFieldNameWithExcludeTag(RATING_FIELD));
	}

	/**
	 * Tags with one field and facets on another; for example ("A", "B") gives "{!ex=A}B".
	 */
	private String getFacetFieldName(String fieldNameOnWhichFiltersHaveToBeExcluded,
			String fieldName) {
		return getExcludeTag(fieldNameOnWhichFiltersHaveToBeExcluded) + fieldName;
	}

	private String getFacetFieldNameWithExcludeTag(String fieldName) {
		return getExcludeTag(fieldName) + fieldName;
	}

	private String getExcludeTag(String fieldName) {
		return EXCLUDE_TAG_START + fieldName + EXCLUDE_TAG_END;
	}

}
