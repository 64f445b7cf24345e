/*
 * Guice module for the "Index" feature. It binds the index, add, delete and item-deletion services
 * to their implementations as singletons, binds the synchronizer without a scope so each injection
 * gets a new ReplicationTokenSynchronizer, sets up the product document stream bindings, and
 * installs the appender module.
 */
package com.epages.index;

import com.epages.index.appender.AppenderPlugin;
import com.epages.metadata.product.IProduct;
import com.epages.plugin.AbstractPlugin;
import com.epages.plugin.Feature;
import com.epages.solrclient.document.DocumentBufferedOutputStream;
import com.epages.solrclient.document.DocumentBufferedOutputStreamImpl;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;

@Feature(value = "Index")
public final class IndexPlugin extends AbstractPlugin {

    @Override
    protected void configure() {
        bind(IndexService.class).to(IndexServiceImpl.class).in(Scopes.SINGLETON);
        bind(ProductAddService.class).to(ProductAddServiceImpl.class).in(Scopes.SINGLETON);
        bind(ProductDeleteService.class).to(ProductDeleteServiceImpl.class).in(Scopes.SINGLETON);
        bind(DeleteProductsFromIndex.class).to(DeleteProductsFromIndexImpl.class).in(Scopes.SINGLETON);
        bind(Synchronizer.class).to(ReplicationTokenSynchronizer.class);

        // The unannotated binding yields a plain buffered stream with no core set.
        bind(new TypeLiteral<DocumentBufferedOutputStream<IProduct>>() {
        }).to(new TypeLiteral<DocumentBufferedOutputStreamImpl<IProduct>>() {
        });

        // The "connected" stream comes from the provider, which is itself injected with the
        // unannotated binding above and sets the core on it.
        bind(new TypeLiteral<DocumentBufferedOutputStream<IProduct>>() {
        }).annotatedWith(Names.named("connected")).toProvider(ProductsDocumentBufferedOutputStreamProvider.class);

        install(new AppenderPlugin());
    }
}
