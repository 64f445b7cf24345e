/*
 * Writes a product's basic single-valued fields to a Solr document: id, alias, GUID, new flag,
 * shop GUID, rating and, if present, the thumbnail path. Every value goes through the "single"
 * value appender.
 */
package com.epages.index.domain.solrj.doc;

import static com.epages.index.entities.solrj.doc.SolrFieldNames.ALIAS;
import static com.epages.index.entities.solrj.doc.SolrFieldNames.IMAGE_THUMBNAIL;
import static com.epages.index.entities.solrj.doc.SolrFieldNames.IS_NEW;
import static com.epages.index.entities.solrj.doc.SolrFieldNames.PRODUCT_GUID;
import static com.epages.index.entities.solrj.doc.SolrFieldNames.PRODUCT_ID;
import static com.epages.index.entities.solrj.doc.SolrFieldNames.RATING;
import static com.epages.index.entities.solrj.doc.SolrFieldNames.SHOP_GUID;

import com.epages.product.IProduct;
import com.epages.product.attribute.entry.FilePath;
import com.google.inject.name.Named;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

public class CommonAppender implements DocumentAppender {

    private final DocumentValueAppender appender;

    @Inject
    public CommonAppender(@Named("single") DocumentValueAppender appender) {
        this.appender = appender;
    }

    @Override
    public void append(final SolrInputDocument baseDoc, final IProduct product) {

        appender.append(PRODUCT_ID.get(), product.getObjectId(), baseDoc);

        appender.append(ALIAS.get(), product.getAlias(), baseDoc);

        appender.append(PRODUCT_GUID.get(), product.getGuid(), baseDoc);

        appender.append(IS_NEW.get(), product.isNew(), baseDoc);

        appender.append(SHOP_GUID.get(), product.getShopGUID(), baseDoc);

        appender.append(RATING.get(), product.getRating(), baseDoc);

        addImageThumbnail(product, baseDoc);

    }

    /**
     * The thumbnail is optional. A null FilePath adds no field; otherwise the field stores the
     * path string, not the FilePath object.
     */
    private void addImageThumbnail(final IProduct product, final SolrInputDocument baseDoc) {
        FilePath imageThumbnail = product.getImageThumbnail();
        if (imageThumbnail != null) {
            appender.append(IMAGE_THUMBNAIL.get(), imageThumbnail.getPathString(), baseDoc);
        }
    }
}
