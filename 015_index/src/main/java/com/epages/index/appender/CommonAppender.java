/*
 * Writes the product's scalar fields through the single-valued appender: id, alias, GUID, new
 * flag, shop GUID, rating, thumbnail path and object path. A field already set in the document
 * keeps its first value, and null values are skipped.
 */
package com.epages.index.appender;

import com.epages.index.entities.SolrFieldNames;
import com.epages.metadata.product.IProduct;
import com.epages.metadata.product.attribute.entry.FilePath;
import com.google.inject.name.Named;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

final class CommonAppender implements DocumentAppender {

    private final DocumentValueAppender appender;

    @Inject
    public CommonAppender(@Named("single") final DocumentValueAppender appender) {
        this.appender = appender;
    }

    public void append(SolrInputDocument doc, IProduct product) {
        appender.append(SolrFieldNames.PRODUCT_ID.get(), product.getObjectId(), doc);
        appender.append(SolrFieldNames.ALIAS.get(), product.getAlias(), doc);
        // The GUID object itself is passed here, while AliasesAppender and MainProductAppender
        // pass getGuid().getValue() into ALL_GUIDS.
        appender.append(SolrFieldNames.PRODUCT_GUID.get(), product.getGuid(), doc);
        appender.append(SolrFieldNames.IS_NEW.get(), product.isNew(), doc);
        appender.append(SolrFieldNames.SHOP_GUID.get(), product.getShopGUID(), doc);

        appender.append(SolrFieldNames.RATING.get(), product.getRating(), doc);

        addImageThumbnail(product, doc);
        appender.append(SolrFieldNames.OBJECT_PATH.get(), product.getPath(), doc);
    }

    private void addImageThumbnail(IProduct product, SolrInputDocument doc) {

        // Only the path string is indexed, and a missing thumbnail adds no field.
        FilePath imageThumbnail = product.getImageThumbnail();
        if (imageThumbnail != null) {
            appender.append(SolrFieldNames.IMAGE_THUMBNAIL.get(), imageThumbnail.getPathString(), doc);
        }
    }
}
