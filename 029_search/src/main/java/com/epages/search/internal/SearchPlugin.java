/*
 * Guice module that binds the search services, mostly as singletons mapped to their
 * implementations, and installs two private cache modules. Each cache module binds a Cache of
 * QueryFields under one annotation, @Search or @Suggest, to LookupStatic. It pairs that cache with
 * the matching builder from SearchConfigImpl, so SearchConfigImpl receives two distinct caches.
 */
package com.epages.search.internal;

import com.epages.commons.builder.ResourceBuilder;
import com.epages.commons.cache.Cache;
import com.epages.commons.cache.LookupStatic;
import com.epages.commons.plugin.Plugin;
import com.epages.search.api.ProductSearcher;
import com.epages.search.api.Suggester;
import com.epages.solrclient.SolrDocumentToItemConverter;
import com.google.inject.AbstractModule;
import com.google.inject.PrivateModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;

import java.lang.annotation.Annotation;

public final class SearchPlugin extends AbstractModule implements Plugin {

    @Override
    protected void configure() {

        bind(SearchResource.class).in(Scopes.SINGLETON);
        bind(ProductSearcher.class).to(ProductSearcherImpl.class).in(Scopes.SINGLETON);

        bind(ResponseService.class).to(FallBackResponseService.class).in(Scopes.SINGLETON);

        bind(new TypeLiteral<SolrDocumentToItemConverter<ProductResult>>() {}).to(SolrDocumentToProductConverter.class)
                .in(Scopes.SINGLETON);

        bind(SearchConfig.class).to(SearchConfigImpl.class).in(Scopes.SINGLETON);

        // The name matches the @Named("productSearch") parameter of ProductSearcherImpl.
        bind(SolrQueryBuilder.class).annotatedWith(Names.named("productSearch"))
            .to(SearchProductsSolrQueryBuilder.class).in(Scopes.SINGLETON);

        bind(Suggester.class).to(SingleQuerySuggesterImpl.class).in(Scopes.SINGLETON);

        bind(MultiGroupSuggester.class).to(MultiGroupSuggesterImpl.class).in(Scopes.SINGLETON);

        bind(SolrQueryFactory.class).to(VisibleLuceneQueryFactory.class).in(Scopes.SINGLETON);

        // This unannotated binding is a separate key from the named one above, so the two coexist.
        bind(SolrQueryBuilder.class).to(MultiGroupSolrQueryBuilder.class).in(Scopes.SINGLETON);

        bind(SuggestResource.class).in(Scopes.SINGLETON);

        // The anonymous subclass supplies the search-field builder for the @Search cache.
        install(new CacheModule(Search.class) {

            @Override
            void bindResourceBuilder() {
                bind(new TypeLiteral<ResourceBuilder<String, QueryFields>>() {})
                    .to(SearchConfigImpl.SearchQueryFieldsBuilder.class).in(Scopes.SINGLETON);
            }
        });

        install(new CacheModule(Suggest.class) {

            @Override
            void bindResourceBuilder() {
                bind(new TypeLiteral<ResourceBuilder<String, QueryFields>>() {})
                    .to(SearchConfigImpl.SuggestQueryFieldsBuilder.class).in(Scopes.SINGLETON);
            }
        });
    }

    /**
     * A private module keeps its ResourceBuilder binding hidden and exposes only the annotated
     * cache, so both installs can bind the same ResourceBuilder type without a duplicate-binding
     * error.
     */
    abstract static class CacheModule extends PrivateModule {

        private final Class<? extends Annotation> annotation;

        CacheModule(final Class<? extends Annotation> annotation) {
            this.annotation = annotation;
        }

        @Override
        protected void configure() {
            bind(new TypeLiteral<Cache<String, QueryFields>>() {}).annotatedWith(this.annotation)
                    .to(new TypeLiteral<LookupStatic<String, QueryFields>>() {}).in(Scopes.SINGLETON);
            expose(new TypeLiteral<Cache<String, QueryFields>>() {}).annotatedWith(this.annotation);
            // Called inside configure so the subclass's binding lands in this private module.
            bindResourceBuilder();
        }

        abstract void bindResourceBuilder();
    }
}
