/*
 * Guice module that wires the product index feature. The REST resource and the services are bound
 * as singletons, and each index task type is produced by its own provider. A generated factory
 * builds Product document output streams for a given core. IndexResource depends on
 * IndexTaskService, and ProductAddServiceImpl uses the stream factory bound here.
 */
package com.epages.index.inject;

import com.epages.commons.plugin.Plugin;
import com.epages.index.domain.Product;
import com.epages.index.domain.solrj.doc.ProductToSolrInputDocumentConverter;
import com.epages.index.rs.IndexResource;
import com.epages.index.service.IndexService;
import com.epages.index.service.IndexTaskService;
import com.epages.index.service.ProductAddService;
import com.epages.index.service.ProductAddServiceImpl;
import com.epages.index.service.internal.AddProductsToIndexTaskProvider;
import com.epages.index.service.internal.CreateIndexTaskProvider;
import com.epages.index.service.internal.DeleteIndexTaskProvider;
import com.epages.index.service.internal.DeleteProductsFromIndexTaskProvider;
import com.epages.index.service.internal.IndexServiceSingleCore;
import com.epages.index.service.internal.IndexTaskServiceImpl;
import com.epages.index.service.internal.task.AddProductsToIndexTask;
import com.epages.index.service.internal.task.CreateIndexTask;
import com.epages.index.service.internal.task.DeleteIndexTask;
import com.epages.index.service.internal.task.DeleteProductsFromIndexTask;
import com.epages.solrclient.DocumentBufferedOutputStream;
import com.epages.solrclient.DocumentBufferedOutputStreamFactory;
import com.epages.solrclient.DocumentBufferedOutputStreamImpl;
import com.epages.solrclient.ItemToSolrInputDocumentConverter;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;

public class IndexPlugin extends AbstractModule implements Plugin {

    /**
     * Guice calls configure once, when this module is installed into an injector.
     */
    @Override
    protected void configure() {
        // Singleton scope means one resource instance, holding one IndexTaskService reference,
        // serves every request.
        bind(IndexResource.class).in(Scopes.SINGLETON);

        bind(IndexService.class).to(IndexServiceSingleCore.class).in(Scopes.SINGLETON);

        bind(ProductAddService.class).to(ProductAddServiceImpl.class).in(Scopes.SINGLETON);

        bind(IndexTaskService.class).to(IndexTaskServiceImpl.class).in(Scopes.SINGLETON);

        // These task bindings carry no scope, so Guice asks the provider for a new task on each
        // injection.
        bind(CreateIndexTask.class).toProvider(CreateIndexTaskProvider.class);
        bind(DeleteIndexTask.class).toProvider(DeleteIndexTaskProvider.class);
        bind(DeleteProductsFromIndexTask.class).toProvider(DeleteProductsFromIndexTaskProvider.class);
        bind(AddProductsToIndexTask.class).toProvider(AddProductsToIndexTaskProvider.class);

        // Assisted injection generates the factory implementation. Each create call builds a new
        // DocumentBufferedOutputStreamImpl from the call's arguments plus injected dependencies.
        // The anonymous TypeLiteral subclasses keep the Product type argument, which erasure would
        // otherwise drop.
        install(
            new FactoryModuleBuilder()
                .implement(new TypeLiteral<DocumentBufferedOutputStream<Product>>() {
                }, new TypeLiteral<DocumentBufferedOutputStreamImpl<Product>>() {
                }).build(new TypeLiteral<DocumentBufferedOutputStreamFactory<Product>>() {
            })
        );

        // One shared ProductToSolrInputDocumentConverter turns products into Solr input documents.
        bind(new TypeLiteral<ItemToSolrInputDocumentConverter<Product>>() {
        }).to(ProductToSolrInputDocumentConverter.class).in(Scopes.SINGLETON);

    }
}
