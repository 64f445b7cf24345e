/*
 * Wires the product-to-Solr conversion with Guice. The converter is a singleton and receives three
 * named sets of document appenders, which it runs against different products of one item. The
 * multi and single value appenders are also singletons, injected by name into the individual
 * appenders. A new appender belongs in the set whose product scope fits the fields it writes.
 */
package com.epages.index.appender;

import com.epages.metadata.product.IProduct;
import com.epages.plugin.AbstractPlugin;
import com.epages.solrclient.document.SolrInputDocumentConverter;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;

public final class AppenderPlugin extends AbstractPlugin {

    @SuppressWarnings({ "serial", "unchecked" })
    @Override
    protected void configure() {
        bind(new TypeLiteral<SolrInputDocumentConverter<IProduct>>() {
			}).to(ProductSolrInputDocumentConverter.class).in(Scopes.SINGLETON);

        // The converter runs this set only against the product's default product.
        Multibinder<DocumentAppender> defaultProductOnly = Multibinder.newSetBinder(binder(), DocumentAppender.class,
            Names.named("defaultProductOnly"));

        defaultProductOnly.addBinding().to(CategoryAppender.class);
        defaultProductOnly.addBinding().to(PriceAppender.class);
        defaultProductOnly.addBinding().to(NamesAppender.class);
        defaultProductOnly.addBinding().to(CommonAppender.class);
        defaultProductOnly.addBinding().to(ManufacturerAppender.class);
        defaultProductOnly.addBinding().to(ProductCategoryPositionAppender.class);

        // The converter runs this set against every visible sub-product and then against the
        // product itself, so these appenders should add values to multi-valued fields.
        Multibinder<DocumentAppender> allVariations = Multibinder.newSetBinder(binder(), DocumentAppender.class,
            Names.named("allVariations"));

        allVariations.addBinding().to(LocalizedAttributeAppender.class);
        allVariations.addBinding().to(LocalizedMultiSelectAttributeAppender.class);
        allVariations.addBinding().to(LocalizedCustomAttributeAppender.class);
        allVariations.addBinding().to(AttributeAppender.class);
        allVariations.addBinding().to(ManufacturerSKUAppender.class);
        allVariations.addBinding().to(UPCEANAppender.class);
        allVariations.addBinding().to(AliasesAppender.class);

        // The converter runs this set once against the product it was given, before any other set.
        Multibinder<DocumentAppender> mainProductOnly = Multibinder.newSetBinder(binder(), DocumentAppender.class,
            Names.named("mainProductOnly"));

        mainProductOnly.addBinding().to(MainProductAppender.class);

        // The 'multi' appender adds each distinct value. The 'single' appender keeps only the
        // first value written for a key, so the order in which the converter runs appenders
        // matters for it.
        bind(DocumentValueAppender.class).annotatedWith(Names.named("multi")).to(MultiValuedAppender.class).in(
            Scopes.SINGLETON);

        bind(DocumentValueAppender.class).annotatedWith(Names.named("single")).to(SingleValuedAppender.class).in(
            Scopes.SINGLETON);

    }

}
