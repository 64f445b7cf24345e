/*
 * Guice module that wires the facet package. Each facet factory interface is bound to its
 * implementation as a singleton. The two CategoryValuesBuilder implementations are told apart by
 * the names matching and notMatching. FacetValueComparatorFactory is generated by assisted
 * injection and yields alphabetical comparators per locale. The custom facet value builders are
 * gathered into a multibound set, which CustomFacetsFactoryImpl receives and splits by type.
 */
package com.epages.search.internal.facets;

import com.epages.commons.plugin.Plugin;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;

import java.util.Comparator;

public final class FacetsPlugin extends AbstractModule implements Plugin {

    @Override
    protected void configure() {
        bind(QuerySetter.class).to(QuerySetterImpl.class).in(Scopes.SINGLETON);
        bind(NoveltyFacetFactory.class).to(NoveltyFacetFactoryImpl.class).in(Scopes.SINGLETON);
        bind(ManufacturerFacetFactory.class).to(ManufacturerFacetFactoryImpl.class).in(Scopes.SINGLETON);
        bind(RatingFacetFactory.class).to(RatingFacetFactoryImpl.class).in(Scopes.SINGLETON);
        bind(PriceFacetFactory.class).to(PriceFacetFactoryImpl.class).in(Scopes.SINGLETON);
        bind(CategoryFacetFactory.class).to(CategoryFacetFactoryImpl.class).in(Scopes.SINGLETON);
        bind(CategoryValuesBuilder.class).annotatedWith(Names.named("notMatching")).to(CategoryNotMatchingValuesBuilder.class).in(Scopes.SINGLETON);
        bind(CategoryValuesBuilder.class).annotatedWith(Names.named("matching")).to(CategoryMatchingValuesBuilder.class).in(Scopes.SINGLETON);
        bind(CustomFacetsFactory.class).to(CustomFacetsFactoryImpl.class).in(Scopes.SINGLETON);
        bind(CategoryValuesUtil.class).in(Scopes.SINGLETON);
        // The TypeLiteral is required because the factory returns the generic
        // Comparator<FacetValue>, which a plain class literal cannot express.
        install( new FactoryModuleBuilder().implement(new TypeLiteral<Comparator<FacetValue>>() {}, FacetValueAlphabeticalComparator.class).build(FacetValueComparatorFactory.class));

        // At least one builder in this set must return a null type, otherwise the
        // CustomFacetsFactoryImpl constructor throws IllegalArgumentException; every other builder
        // is chosen by its getType.
        Multibinder<CustomFacetValuesBuilder> customFacetValuesBuilderMultibinder = Multibinder.newSetBinder(binder(), CustomFacetValuesBuilder.class);
        customFacetValuesBuilderMultibinder.addBinding().to(CustomBooleanFacetValuesBuilder.class);
        customFacetValuesBuilderMultibinder.addBinding().to(CustomFloatFacetValuesBuilder.class);
        customFacetValuesBuilderMultibinder.addBinding().to(CustomIntegerFacetValueBuilder.class);
        customFacetValuesBuilderMultibinder.addBinding().to(CustomCommonFacetValuesBuilder.class);
    }
}
