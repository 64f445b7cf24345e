/*
 * Adds a product's category data to a Solr document. For each category that is not the root and is
 * visible, it writes the category id, a breadcrumb path if the category is visible in navigation,
 * and selected localized attribute values. Every write goes through the "multi" value appender,
 * because one product can have several categories and each of them writes to the same field names.
 */
package com.epages.index.domain.solrj.doc;

import static com.epages.index.entities.solrj.doc.SolrFieldNames.CATEGORY_ID;
import static com.epages.index.entities.solrj.doc.SolrFieldNames.CATEGORY_NAMES;
import static com.epages.index.entities.solrj.doc.SolrFieldNames.CATEGORY_PATH;
import static com.epages.index.entities.solrj.doc.SolrFieldNames.KEYWORDS;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.IProduct;
import com.epages.product.attribute.entry.LocalizedKey;
import com.epages.product.category.Category;
import com.epages.product.category.CategoryInfoMap;
import com.epages.product.category.CategoryInfoMapImpl;
import com.google.inject.name.Named;

import java.util.Collection;
import java.util.Map.Entry;
import java.util.Set;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

public final class CategoryAppender implements DocumentAppender {

    private static final String NAVIGATION_CAPTION_KEYNAME = "NavigationCaption";
    private static final String NAME_KEYNAME = "Name";
    private static final String KEYWORDS_KEYNAME = "Keywords";

    private final DocumentValueAppender appender;

    @Inject
    public CategoryAppender(@Named("multi") DocumentValueAppender appender) {
        this.appender = appender;
    }

    @Override
    public void append(final SolrInputDocument doc, final IProduct product) {
        Collection<Category> categories = product.getCategories();
        // The path mapper is built from the whole collection, including the root and hidden
        // categories that the loop skips.
        CategoryInfoMap mapper = new CategoryInfoMapImpl(categories);

        for (Category cat : categories) {
            if (!cat.isRoot() && cat.isVisible()) {

                appender.append(CATEGORY_ID.get(), cat.getObjectId(), doc);

                if (cat.isVisibleInNavigation()) {
                    appender.append(CATEGORY_PATH.get(), mapper.getPathAsBreadCrumb(cat.getObjectId()), doc);
                }

                addCategoryLocalizedAttributes(doc, cat.getAllAttributes(LocalizedKey.class, String.class));

            }
        }
    }

    /**
     * Only attribute keys named Keywords, NavigationCaption or Name are written, and every other
     * localized attribute is dropped. The key's language picks the prefixed field: a Name entry in
     * language "de" goes to CATEGORY_NAMES.getWithPrefix("de").
     */
    private void addCategoryLocalizedAttributes(final SolrInputDocument baseDoc, Set<Entry<LocalizedKey, String>> attributes) {
        for (Entry<LocalizedKey, String> attributeEntry : attributes) {
            LocalizedKey key = attributeEntry.getKey();
            SolrFieldNames fieldName = getKeyField(key.getKeyName());
            if (fieldName != null) {
                appender.append(fieldName.getWithPrefix(key.getLang()), attributeEntry.getValue(), baseDoc);
            }
        }
    }

    /**
     * Maps a key name to its field, with NavigationCaption and Name both mapping to
     * CATEGORY_NAMES. Any other name returns null, and so does a null name, because equals is
     * called on the constants and not on the argument.
     */
    private static SolrFieldNames getKeyField(final String name) {
        SolrFieldNames result = null;
        if (KEYWORDS_KEYNAME.equals(name)) {
            result = KEYWORDS;
        } else if (NAVIGATION_CAPTION_KEYNAME.equals(name) || NAME_KEYNAME.equals(name)) {
            result = CATEGORY_NAMES;
        }

        return result;
    }

}
