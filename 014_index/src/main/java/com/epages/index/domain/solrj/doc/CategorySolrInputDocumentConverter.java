/*
 * Adds category fields to a Solr input document for each non-root category in the given
 * collection: the category id, its name and navigation caption under a per-language field, and a
 * facet field named after the category's parent. A CategoryInfoMapImpl built once from the same
 * collection answers the parent lookups. The document passed in is changed in place and also
 * returned.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.attribute.entry.LocalizedKey;
import com.epages.product.category.CategoriesInfoMap;
import com.epages.product.category.Category;
import com.epages.product.category.CategoryInfoMapImpl;

import java.util.Collection;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.solr.common.SolrInputDocument;

final class CategorySolrInputDocumentConverter {

	private static final String NAVIGATION_CAPTION = "NavigationCaption";

	public SolrInputDocument addCategories(Collection<Category> categories, SolrInputDocument doc) {

		// Built before the loop from the whole collection, so the parent lookups in
		// addFacetingCategoryIDfield use this map.
		CategoryInfoMapImpl mapper = new CategoryInfoMapImpl(categories);

		for (Category category : categories) {

			// A root category adds no fields of its own; it only matters as a parent, where
			// getFieldName sends its children to ROOT_FACET_CATEGORY_ID.
			if (category.isRoot()) {
				continue;
			}

		
			doc.addField(SolrFieldNames.CATEGORY_ID.get(), category.getObjectId());
			addCategoryLocalizedAttributes(doc, category.getAllAttributes(LocalizedKey.class, String.class));
			addFacetingCategoryIDfield(doc, mapper, category);
		}

		return doc;
	}

	private void addCategoryLocalizedAttributes(SolrInputDocument doc, Set<Entry<LocalizedKey, String>> attributes) {

		for (Entry<LocalizedKey, String> attributeEntry : attributes) {
			LocalizedKey attributeKey = attributeEntry.getKey();

			if (isAttributeKeyIndexable(attributeKey)) {
				doc.addField(SolrFieldNames.CATEGORY_NAMES.getWithPrefix(attributeKey.getLang()), attributeEntry.getValue());
			}
		}

	}

	private boolean isAttributeKeyIndexable(LocalizedKey attributeKey) {
		// Only the "Name" and "NavigationCaption" keys pass, and both go to the same per-language
		// category-names field, so a category with both adds two values there.
		return "Name".equals(attributeKey.getKeyName()) || NAVIGATION_CAPTION.equals(attributeKey.getKeyName());
	}

	private void addFacetingCategoryIDfield(SolrInputDocument doc, CategoriesInfoMap mapper, Category category) {

		// Both conditions are needed: a category hidden from navigation, or one without a known
		// parent, gets no facet field.
		if (category.isVisibleInNavigation() && mapper.hasParent(category)) {
			doc.addField(getFieldName(mapper.getParent(category)), category.getObjectId());
		}

	}

	private String getFieldName(Category parent) {
		return parent.isRoot() ? SolrFieldNames.ROOT_FACET_CATEGORY_ID.get()
				: SolrFieldNames.FACET_CATEGORY_ID.getWithPrefix(parent.getObjectId());
	}

}
