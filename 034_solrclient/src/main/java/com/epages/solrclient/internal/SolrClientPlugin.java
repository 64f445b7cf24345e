/*
 * Guice module wiring the Solr client: the client, its configuration, the reader and writer
 * builders, the per-core caches and the server lookup are singletons. The two HttpClient types are
 * bound to providers without a scope, so each injection may create a provider instance, but those
 * providers hand out shared static clients.
 */
package com.epages.solrclient.internal;

import com.epages.commons.builder.ResourceBuilder;
import com.epages.commons.cache.Cache;
import com.epages.commons.cache.LookupStatic;
import com.epages.commons.plugin.Plugin;
import com.epages.solrclient.SolrClient;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.SolrServerLookup;
import com.epages.solrclient.core.CoreIdentifier;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;

import org.apache.http.client.HttpClient;

public final class SolrClientPlugin extends AbstractModule implements Plugin {

	@Override
	protected void configure() {
		bind(SolrClient.class).to(SolrClientImpl.class).in(Scopes.SINGLETON);		
		bind(SolrClientConfiguration.class).to(SolrClientConfigurationImpl.class).in(Scopes.SINGLETON);
		
		bind(HttpClient.class).toProvider(HttpClientProvider.class);
		// Binds the Commons HttpClient 3 type by its full name, since the import refers to the
		// HttpClient 4 interface.
		bind(org.apache.commons.httpclient.HttpClient.class).toProvider(CommonsHttpClientProvider.class);
		
		bind(new TypeLiteral<ResourceBuilder<CoreIdentifier, SolrServerWriter>>() {}).to(SolrServerWriterBuilder.class).in(Scopes.SINGLETON);
		bind(new TypeLiteral<ResourceBuilder<CoreIdentifier, SolrServerReader>>() {}).to(SolrServerReaderBuilder.class).in(Scopes.SINGLETON);
		
		bind(new TypeLiteral<Cache<CoreIdentifier, SolrServerWriter>>() {}).to(new TypeLiteral<LookupStatic<CoreIdentifier, SolrServerWriter>>() {}).in(Scopes.SINGLETON);
		bind(new TypeLiteral<Cache<CoreIdentifier, SolrServerReader>>() {}).to(new TypeLiteral<LookupStatic<CoreIdentifier, SolrServerReader>>() {}).in(Scopes.SINGLETON);
		
		// The concrete class is scoped itself so that the interface binding and direct injections
		// share one instance.
		bind(SolrServerLookupStatic.class).in(Scopes.SINGLETON);
		bind(SolrServerLookup.class).to(SolrServerLookupStatic.class).in(Scopes.SINGLETON);		
	}
	
}
