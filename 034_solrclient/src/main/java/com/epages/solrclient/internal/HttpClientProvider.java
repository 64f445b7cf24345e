/*
 * Supplies one process-wide Apache HttpClient 4 client with a pooling connection manager. The
 * first provider instance constructed creates the client in a static field and registers itself as
 * a listener on the executor lifecycle. Every instance's get returns that same client, and doStop
 * shuts its connection manager down.
 */
package com.epages.solrclient.internal;

import com.epages.commons.shutdown.EPJLifeCycle;
import com.epages.solrclient.SolrClientConfiguration;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.eclipse.jetty.util.component.LifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class HttpClientProvider extends EPJLifeCycle implements Provider<HttpClient> {
	
	private final Logger log = LoggerFactory.getLogger(HttpClientProvider.class);
	
	private static HttpClient HTTP_CLIENT;
	private static final AtomicBoolean initialized = new AtomicBoolean(false);
	
	@Inject
	public HttpClientProvider(SolrClientConfiguration config, @Named("executor") LifeCycle terminatorDependency) {
		// Only one construction wins the compareAndSet, so the pool is sized from the first
		// configuration seen and later instances reuse that client.
		if (initialized.compareAndSet(false, true)) {
			HTTP_CLIENT = new DefaultHttpClient(getConnectionManager(config));
			terminatorDependency.addLifeCycleListener(this);
		}
	}
	
	@Override
	public HttpClient get() {
		return HTTP_CLIENT;
	}
	
	@Override
	protected void doStop() throws Exception {
		HTTP_CLIENT.getConnectionManager().shutdown();
		log.info("shutdown http connection manager (SolrServer)");
	}
	
	private PoolingClientConnectionManager getConnectionManager(SolrClientConfiguration config) {
		PoolingClientConnectionManager connectionManager = new PoolingClientConnectionManager();
		// The default of 50 gives a 500-connection pool with at most 50 per route.
		connectionManager.setMaxTotal(config.getMaxHttpReaderConnections() * 10); //heuristic
		connectionManager.setDefaultMaxPerRoute(config.getMaxHttpReaderConnections());
		return connectionManager;
	}
	
}
