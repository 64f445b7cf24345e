/*
 * Indexes the product's categories. For every category that is neither root nor hidden, it adds
 * the object id, the breadcrumb path (only when the category is visible in navigation) and its
 * localized name, caption and keyword values to multi-valued fields. A CategoryInfoMap built from
 * the same collection resolves the paths. getKeyField chooses the target field for each attribute
 * key and drops the rest.
 */
package com.epages.index.appender;

import com.epages.index.entities.SolrFieldNames;
import com.epages.metadata.product.IProduct;
import com.epages.metadata.product.attribute.entry.LocalizedKey;
import com.epages.metadata.product.attribute.entry.LocalizedStringAttribute;
import com.epages.metadata.product.category.Category;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.google.inject.name.Named;

import java.util.Collection;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

final class CategoryAppender implements DocumentAppender {

    private static final String NAVIGATION_CAPTION_KEYNAME = "NavigationCaption";
    private static final String NAME_KEYNAME = "Name";
    private static final String KEYWORDS_KEYNAME = "Keywords";

    private final DocumentValueAppender appender;

    @Inject
    public CategoryAppender(@Named("multi") final DocumentValueAppender appender) {
        this.appender = appender;
    }

    public void append(SolrInputDocument doc, IProduct product) {

        Collection<Category> categories = product.getCategories();
        // Built from the full collection before any filtering and queried by object id.
        CategoryInfoMap mapper = new CategoryInfoMap(categories);
        for (Category category : categories) {
            if (!category.isRoot() && category.isVisible()) {
                appender.append(SolrFieldNames.CATEGORY_ID.get(), category.getObjectId(), doc);

                if (category.isVisibleInNavigation()) {
                    appender.append(SolrFieldNames.CATEGORY_PATH.get(), mapper.getPathAsBreadCrumb(category
                        .getObjectId()), doc);
                }

                addCategoryLocalizedAttributes(doc, category.getAllLocalizedAttributes());
            }
        }
    }

    private void addCategoryLocalizedAttributes(SolrInputDocument doc,
        Collection<LocalizedStringAttribute> attributes) {

        for (final LocalizedStringAttribute attribute : attributes) {
            LocalizedKey key = attribute.getKey();
            final SolrFieldNames fieldName = getKeyField(key.getKeyName());
            if (fieldName != null) {
                // A Name or NavigationCaption value in language de goes to the de-prefixed
                // CATEGORY_NAMES field. An equal value from another category is added only once by
                // the multi-valued appender.
                appender.append(fieldName.getWithPrefix(key.getLang()), attribute.getValue(), doc);
            }
        }

    }

    /**
     * Returns null for any key name other than Keywords, NavigationCaption or Name, and the caller
     * then skips the attribute. Name and NavigationCaption share one field.
     */
    private static SolrFieldNames getKeyField(final String name) {
        if (KEYWORDS_KEYNAME.equals(name)) {
            return SolrFieldNames.KEYWORDS;
        } else if (NAVIGATION_CAPTION_KEYNAME.equals(name) || NAME_KEYNAME.equals(name)) {
            return SolrFieldNames.CATEGORY_NAMES;
        } else {

            return null;
        }
    }
}
