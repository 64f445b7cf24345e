/*
 * Guice module for the Solr client. It binds the public interfaces (CoreService, SolrClient,
 * CoreLookup, the configuration and the server lookup) to their internal implementations, mostly
 * as singletons. The HttpClient comes from HttpClientProvider. That provider and the server lookup
 * are also bound as named AutoCloseable instances, so they can be found and closed by name. Writer
 * and reader servers are built through ResourceBuilder bindings and cached through LookupStatic.
 */
package com.epages.solrclient.internal;

import com.epages.commons.Cache;
import com.epages.commons.LookupStatic;
import com.epages.commons.ResourceBuilder;
import com.epages.commons.plugin.Plugin;
import com.epages.solrclient.CoreLookup;
import com.epages.solrclient.CoreService;
import com.epages.solrclient.SolrClient;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.SolrCoreConfiguration;
import com.epages.solrclient.SolrServerLookup;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;

import org.apache.commons.httpclient.HttpClient;
import org.apache.solr.client.solrj.SolrServer;

public final class SolrClientPlugin extends AbstractModule implements Plugin{

    @Override
    protected void configure() {
        bind(SolrCoreConfiguration.class).to(SolrCoreConfigurationImpl.class).in(Scopes.SINGLETON);
        // Unscoped, so Guice asks CoreAdminRequestBuilderProvider on each lookup, which matches
        // CoreServiceImpl calling get per request.
        bind(CoreAdminRequestBuilder.class).toProvider(CoreAdminRequestBuilderProvider.class);
        bind(CoreService.class).to(CoreServiceImpl.class).in(Scopes.SINGLETON);
        bind(SolrClient.class).to(SolrClientImpl.class).in(Scopes.SINGLETON);

        // Binds SingleCoreLookup, so every index is mapped to the one configured core.
        bind(CoreLookup.class).to(SingleCoreLookup.class).in(Scopes.SINGLETON);
        bind(SolrClientConfiguration.class).to(SolrClientConfigurationImpl.class)
        .in(Scopes.SINGLETON);
        // Unscoped, but the provider always returns its one static client, so every user shares
        // the same connection manager.
        bind(HttpClient.class).toProvider(HttpClientProvider.class);
        bind(HttpClientProvider.class).in(Scopes.SINGLETON);
        bind(AutoCloseable.class).annotatedWith(Names.named("httpClientProvider")).to(HttpClientProvider.class).in(Scopes.SINGLETON);

        // Unscoped. The singleton CoreServiceImpl receives one SolrServerAdmin when it is created.
        bind(SolrServer.class).to(SolrServerAdmin.class);
        // The anonymous subclass keeps the generic type argument at runtime, which Guice needs to
        // tell these bindings apart.
        bind(new TypeLiteral<ResourceBuilder<SolrServerWriter>>() {
            // intentionally
        }).to(SolrServerWriterBuilder.class).in(Scopes.SINGLETON);
        bind(new TypeLiteral<ResourceBuilder<SolrServerReader>>() {
            // intentionally
        }).to(SolrServerReaderBuilder.class).in(Scopes.SINGLETON);
        // Writer and reader servers each get a singleton LookupStatic cache.
        bind(new TypeLiteral<Cache<SolrServerWriter>>() {
            // intentionally
        }).to(new TypeLiteral<LookupStatic<SolrServerWriter>>() {
            // intentionally
        }).in(Scopes.SINGLETON);
        bind(new TypeLiteral<Cache<SolrServerReader>>() {
            // intentionally
        }).to(new TypeLiteral<LookupStatic<SolrServerReader>>() {
            // intentionally
        }).in(Scopes.SINGLETON);
        // The concrete class is a singleton, so SolrServerLookup and the named AutoCloseable below
        // both resolve to the same instance.
        bind(SolrServerLookupStatic.class).in(Scopes.SINGLETON);
        bind(SolrServerLookup.class).to(SolrServerLookupStatic.class).in(Scopes.SINGLETON);
        bind(AutoCloseable.class).annotatedWith(Names.named("solrServerLookup")).to(SolrServerLookupStatic.class).in(Scopes.SINGLETON);

        // optimize
        bind(CoreResource.class).in(Scopes.SINGLETON);
        bind(CoreOptimizer.class).in(Scopes.SINGLETON);
        // Created when the injector is built rather than on first use.
        bind(CoreOptimizerExecutor.class).asEagerSingleton();
    }
}
