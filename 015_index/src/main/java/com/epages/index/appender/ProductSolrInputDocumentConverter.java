/*
 * Builds one Solr document per product by running three injected appender sets, in a fixed order,
 * over related products. Single-valued fields keep their first write, so this order decides which
 * product's value is kept. The main-product set runs first, then the default-product set, then the
 * variation set for each visible sub-product and finally for the product itself.
 */
package com.epages.index.appender;

import com.epages.commons.time.SystemTime;
import com.epages.index.entities.SolrFieldNames;
import com.epages.metadata.product.IProduct;
import com.epages.metadata.product.SubProduct;
import com.epages.solrclient.document.SolrInputDocumentConverter;
import com.google.inject.name.Named;

import java.util.Set;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

final class ProductSolrInputDocumentConverter implements SolrInputDocumentConverter<IProduct> {

    private final Set<DocumentAppender> defaultAppenders;
    private final Set<DocumentAppender> allVariationsAppenders;
    private final Set<DocumentAppender> mainAppenders;

    @Inject
    public ProductSolrInputDocumentConverter(@Named("defaultProductOnly") Set<DocumentAppender> defaultAppenders,
        @Named("allVariations") Set<DocumentAppender> allVariationsAppenders,
        @Named("mainProductOnly") Set<DocumentAppender> mainAppenders) {
        this.defaultAppenders = defaultAppenders;
        this.allVariationsAppenders = allVariationsAppenders;
        this.mainAppenders = mainAppenders;
    }

    public SolrInputDocument create(IProduct product) {

        SolrInputDocument doc = new SolrInputDocument();
        // The creation time in seconds is added directly, not through an appender.
        doc.addField(SolrFieldNames.CREATED_ON.get(), SystemTime.asSeconds());

        append(mainAppenders, doc, product);

        IProduct defaultProduct = product.getDefault();
        // Most single-valued fields are set here from the default product, and later writes to
        // them are dropped; later multi-valued writes add values instead.
        append(defaultAppenders, doc, defaultProduct);

        for (SubProduct subProduct : product.getVisibleSubProducts()) {
            append(allVariationsAppenders, doc, subProduct);
        }
        // The product itself is handled as one more variation after its visible sub-products.
        append(allVariationsAppenders, doc, product);

        return doc;
    }

    private void append(Set<DocumentAppender> appenders, SolrInputDocument doc, IProduct product) {
        for (DocumentAppender appender : appenders) {
            appender.append(doc, product);
        }
    }

}
