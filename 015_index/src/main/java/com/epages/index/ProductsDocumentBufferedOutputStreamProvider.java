/*
 * Supplies buffered product document streams that are already bound to the current search core.
 * get takes a fresh stream from the injected unqualified provider, then sets the core from
 * CoreLookup on it before returning. IndexPlugin binds this provider under the name "connected",
 * which ProductAddServiceImpl injects.
 */
package com.epages.index;

import com.epages.metadata.product.IProduct;
import com.epages.solrclient.core.CoreLookup;
import com.epages.solrclient.document.DocumentBufferedOutputStream;

import javax.inject.Inject;
import javax.inject.Provider;

public class ProductsDocumentBufferedOutputStreamProvider implements Provider<DocumentBufferedOutputStream<IProduct>> {

    private final CoreLookup coreLookup;
    private final Provider<DocumentBufferedOutputStream<IProduct>> documentOutputStreamProvider;

    @Inject
    public ProductsDocumentBufferedOutputStreamProvider(CoreLookup coreLookup, Provider<DocumentBufferedOutputStream<IProduct>> documentOutputStreamProvider) {
        super();
        this.coreLookup = coreLookup;
        this.documentOutputStreamProvider = documentOutputStreamProvider;
    }

    @Override
    public DocumentBufferedOutputStream<IProduct> get() {
        DocumentBufferedOutputStream<IProduct> documentOutputStream = documentOutputStreamProvider.get();
        // The core is looked up on every get rather than once in the constructor, so each stream
        // receives the core current at that moment.
        documentOutputStream.setCoreIdentifier(coreLookup.get());
        return documentOutputStream;
    }
}
