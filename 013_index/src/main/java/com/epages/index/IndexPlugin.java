/*
 * Configures the index plugin's Guice wiring. It registers the REST resource class and binds the
 * index, product-add and task services as singletons. It creates the task providers and the core
 * optimizer eagerly, and wires Solr document conversion for products. Conversion is built from
 * three named sets of DocumentAppender and two named DocumentValueAppender variants, "multi" and
 * "single", which the appenders receive through their constructors. An assisted-inject factory
 * builds DocumentBufferedOutputStreamImpl instances for products, and type literals keep the
 * IProduct type argument that erasure would otherwise drop.
 */
package com.epages.index;

import com.epages.index.domain.solrj.doc.AliasesAppender;
import com.epages.index.domain.solrj.doc.AttributeAppender;
import com.epages.index.domain.solrj.doc.CategoryAppender;
import com.epages.index.domain.solrj.doc.CommonAppender;
import com.epages.index.domain.solrj.doc.DocumentAppender;
import com.epages.index.domain.solrj.doc.DocumentValueAppender;
import com.epages.index.domain.solrj.doc.LocalisedCustomAttributeAppender;
import com.epages.index.domain.solrj.doc.LocalisedMultiSelectAttributeAppender;
import com.epages.index.domain.solrj.doc.LocalizedAttributeAppender;
import com.epages.index.domain.solrj.doc.MainProductAppender;
import com.epages.index.domain.solrj.doc.ManufacturerAppender;
import com.epages.index.domain.solrj.doc.ManufacturerSKUAppender;
import com.epages.index.domain.solrj.doc.MultiValuedAppender;
import com.epages.index.domain.solrj.doc.NamesAppender;
import com.epages.index.domain.solrj.doc.PriceAppender;
import com.epages.index.domain.solrj.doc.ProductCategoryPositionAppender;
import com.epages.index.domain.solrj.doc.ProductSolrInputDocumentConverter;
import com.epages.index.domain.solrj.doc.SingleValuedAppender;
import com.epages.index.domain.solrj.doc.UPCEANAppender;
import com.epages.index.rs.IndexResource;
import com.epages.index.service.IndexService;
import com.epages.index.service.IndexTaskService;
import com.epages.index.service.ProductAddService;
import com.epages.index.service.ProductAddServiceImpl;
import com.epages.index.service.internal.AddProductsToIndexTaskProvider;
import com.epages.index.service.internal.CreateShopIndicesTaskProvider;
import com.epages.index.service.internal.DeleteIndexTaskProvider;
import com.epages.index.service.internal.DeleteProductsFromIndexTaskProvider;
import com.epages.index.service.internal.IndexServiceSingleCore;
import com.epages.index.service.internal.IndexTaskServiceImpl;
import com.epages.index.service.internal.task.CoreOptimizerExecutor;
import com.epages.plugin.Plugin;
import com.epages.product.IProduct;
import com.epages.solrclient.document.DocumentBufferedOutputStream;
import com.epages.solrclient.document.DocumentBufferedOutputStreamFactory;
import com.epages.solrclient.document.DocumentBufferedOutputStreamImpl;
import com.epages.solrclient.document.SolrInputDocumentConverter;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;

/**
 * Serves both as a Guice module and as a Plugin, with every binding declared in configure.
 */
public class IndexPlugin extends AbstractModule implements Plugin {

    @Override
    protected void configure() {
        // The anonymous TypeLiteral subclass keeps Class<?> as the element type, so a consumer
        // must inject exactly Set<Class<?>> qualified with @Named("resource"). Other modules can
        // add to the same set through that same key.
        Multibinder<Class<?>> resourceBinder = Multibinder.newSetBinder(binder(), new TypeLiteral<Class<?>>() {
        }, Names.named("resource"));

        resourceBinder.addBinding().toInstance(IndexResource.class);

        // These interface-to-implementation bindings are in singleton scope, so each injector
        // holds one instance that every injection point shares, together with any state it keeps.
        bind(IndexService.class).to(IndexServiceSingleCore.class).in(Scopes.SINGLETON);
        bind(ProductAddService.class).to(ProductAddServiceImpl.class).in(Scopes.SINGLETON);

        // bind task service
        bind(IndexTaskService.class).to(IndexTaskServiceImpl.class).in(Scopes.SINGLETON);

        // Eager singletons are constructed when the injector is created, not on first use. These
        // five classes therefore exist even if nothing injects them, and an exception from any of
        // their constructors stops injector creation.
        bind(CreateShopIndicesTaskProvider.class).asEagerSingleton();
        bind(AddProductsToIndexTaskProvider.class).asEagerSingleton();
        bind(DeleteProductsFromIndexTaskProvider.class).asEagerSingleton();
        bind(DeleteIndexTaskProvider.class).asEagerSingleton();
        bind(CoreOptimizerExecutor.class).asEagerSingleton();

        // assisted-inject factory for product output streams
        install(new FactoryModuleBuilder()
                .implement(new TypeLiteral<DocumentBufferedOutputStream<IProduct>>() {
                }, new TypeLiteral<DocumentBufferedOutputStreamImpl<IProduct>>() {
                }).build(new TypeLiteral<DocumentBufferedOutputStreamFactory<IProduct>>() {}));

        // A single shared ProductSolrInputDocumentConverter turns products into
        // SolrInputDocuments. The appender sets below are separate keys that differ only by name.
        bind(new TypeLiteral<SolrInputDocumentConverter<IProduct>>() {}).to(ProductSolrInputDocumentConverter.class).in(Scopes.SINGLETON);

        // Five appenders are bound under the name "defaultProductOnly", and Guice keeps the set in
        // binding order. The name alone separates this set from the other two, so an injection
        // point with the wrong name silently receives a different set.
        Multibinder<DocumentAppender> defaultProductOnly = Multibinder.newSetBinder(binder(), DocumentAppender.class, Names.named("defaultProductOnly"));
        defaultProductOnly.addBinding().to(CategoryAppender.class);
        defaultProductOnly.addBinding().to(PriceAppender.class);
        defaultProductOnly.addBinding().to(NamesAppender.class);
        defaultProductOnly.addBinding().to(CommonAppender.class);
        defaultProductOnly.addBinding().to(ProductCategoryPositionAppender.class);

        // Eight attribute, manufacturer, UPC/EAN and alias appenders are bound under the name
        // "allVariations".
        Multibinder<DocumentAppender> allVariations = Multibinder.newSetBinder(binder(), DocumentAppender.class, Names.named("allVariations"));
        allVariations.addBinding().to(LocalizedAttributeAppender.class);
        allVariations.addBinding().to(LocalisedMultiSelectAttributeAppender.class);
        allVariations.addBinding().to(LocalisedCustomAttributeAppender.class);
        allVariations.addBinding().to(AttributeAppender.class);
        allVariations.addBinding().to(ManufacturerAppender.class);
        allVariations.addBinding().to(ManufacturerSKUAppender.class);
        allVariations.addBinding().to(UPCEANAppender.class);
        allVariations.addBinding().to(AliasesAppender.class);

        // The "mainProductOnly" set holds only MainProductAppender, which writes the main-product
        // GUID and the visibility flag.
        Multibinder<DocumentAppender> mainProductOnly = Multibinder.newSetBinder(binder(), DocumentAppender.class, Names.named("mainProductOnly"));
        mainProductOnly.addBinding().to(MainProductAppender.class);

        // The same interface is bound twice, told apart only by the names "multi" and "single".
        // CategoryAppender takes "multi", while CommonAppender, MainProductAppender and
        // PriceAppender take "single".
        bind(DocumentValueAppender.class).annotatedWith(Names.named("multi")).to(MultiValuedAppender.class).in(Scopes.SINGLETON);
        bind(DocumentValueAppender.class).annotatedWith(Names.named("single")).to(SingleValuedAppender.class).in(Scopes.SINGLETON);

    }
}
