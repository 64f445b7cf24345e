/*
 * Guice module that binds the search services as singletons, adds a logging interceptor to every
 * SearchResource method and sets up two language-keyed query field caches. Each cache lives in its
 * own private module. That module binds the same ResourceBuilder type to a different
 * SearchConfigImpl builder and exposes only the cache, under the @Search or @Suggest annotation.
 */
package com.epages.search.internal;

import com.epages.commons.builder.ResourceBuilder;
import com.epages.commons.cache.Cache;
import com.epages.commons.cache.LookupStatic;
import com.epages.commons.plugin.Plugin;
import com.epages.search.api.SearchResponse;
import com.epages.search.api.Searcher;
import com.epages.search.api.Suggester;
import com.epages.solrclient.document.SolrDocumentToItemConverter;
import com.google.inject.AbstractModule;
import com.google.inject.PrivateModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.matcher.Matchers;

import java.lang.annotation.Annotation;

/**
 * Module / Plugin for all search related services and configuration.
 */
public final class SearchPlugin extends AbstractModule implements Plugin {

	protected void configure() {
		// Matchers.only with any() intercepts all methods of SearchResource. This works only for
		// instances Guice constructs, which is why SearchResource is bound just below.
		bindInterceptor(Matchers.only(SearchResource.class), Matchers.any(), new JMeterLoggingInterceptor());

		bind(SearchResource.class).in(Scopes.SINGLETON);
		bind(SuggestResource.class).in(Scopes.SINGLETON);

		bind(Searcher.class).to(ProductSearcherImpl.class).in(Scopes.SINGLETON);
		bind(FilterQueryUtility.class).to(FilterQueryUtilityImpl.class).in(Scopes.SINGLETON);
		bind(new TypeLiteral<SearchResponseAbstractBuilder<MultiSuggestResultGroup>>() {})
				.toProvider(MultiSuggestResultGroupBuilderProvider.class);
		bind(new TypeLiteral<SearchResponseAbstractBuilder<SearchResponse>>() {})
				.toProvider(ProductSearchResultBuilderProvider.class);
		bind(new TypeLiteral<SolrDocumentToItemConverter<ProductResult>>() {}).to(SolrDocumentToProductConverter.class)
				.in(Scopes.SINGLETON);

		bind(SearchConfig.class).to(SearchConfigImpl.class).in(Scopes.SINGLETON);

		bind(SearchQueryBuilder.class).to(SearchQueryBuilderImpl.class).in(Scopes.SINGLETON);
		bind(Suggester.class).to(SuggesterImpl.class).in(Scopes.SINGLETON);
		bind(MultiGroupSuggester.class).to(MultiGroupSuggesterImpl.class).in(Scopes.SINGLETON);

		bind(SolrQueryFactory.class).to(VisibleLuceneQueryFactory.class).in(Scopes.SINGLETON);
		bind(SuggestQueryBuilder.class).to(SuggestSolrQueryBuilder.class).in(Scopes.SINGLETON);

		// The anonymous subclass chooses which builder this private module binds. Both installs
		// bind ResourceBuilder<String, QueryFields>, which would clash outside private modules.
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
		bind(RangeRounder.class).to(DoubleRangeRounder.class).in(Scopes.SINGLETON);
	}

	/**
	 * Template for a private module: configure binds and exposes the annotated cache, then calls
	 * the subclass hook, so the builder binding stays invisible outside the module.
	 */
	abstract static class CacheModule extends PrivateModule {

		private final Class<? extends Annotation> annotation;

		CacheModule(final Class<? extends Annotation> annotation) {
			this.annotation = annotation;
		}

		@Override
		protected void configure() {
			// Only the annotated cache crosses the module boundary; SearchConfigImpl receives it
			// through its @Search and @Suggest constructor parameters.
			bind(new TypeLiteral<Cache<String, QueryFields>>() {}).annotatedWith(this.annotation)
					.to(new TypeLiteral<LookupStatic<String, QueryFields>>() {}).in(Scopes.SINGLETON);
			expose(new TypeLiteral<Cache<String, QueryFields>>() {}).annotatedWith(this.annotation);
			bindResourceBuilder();
		}

		abstract void bindResourceBuilder();

	}
}
