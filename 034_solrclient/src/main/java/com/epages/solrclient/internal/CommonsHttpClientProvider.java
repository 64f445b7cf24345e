/*
 * Supplies one process-wide Commons HttpClient 3 client backed by a multithreaded connection
 * manager. Every provider instance returns the same static client. Only the first instance
 * constructed applies the connection limits from configuration and registers itself as a listener
 * on the executor lifecycle; doStop shuts the shared connection manager down.
 */
package com.epages.solrclient.internal;

import com.epages.commons.shutdown.EPJLifeCycle;
import com.epages.solrclient.SolrClientConfiguration;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.eclipse.jetty.util.component.LifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP Provider (Commons HttpClient3)
 *
 */
final class CommonsHttpClientProvider extends EPJLifeCycle implements Provider<HttpClient> {
	
	private final Logger log = LoggerFactory.getLogger(CommonsHttpClientProvider.class);
	
	private static final AtomicBoolean initialized = new AtomicBoolean(false);
	private static final HttpClient HTTP_CLIENT = new HttpClient(new MultiThreadedHttpConnectionManager());
	
	@Inject
	public CommonsHttpClientProvider(@Named("executor") LifeCycle terminatorDependency, SolrClientConfiguration config) {
		// compareAndSet lets exactly one construction, even across threads, apply the limits and
		// register; later instances leave the client untouched and ignore their configuration.
		if (initialized.compareAndSet(false, true)) {
			setHttpConnManagerParams(config);
			terminatorDependency.addLifeCycleListener(this);
		}
	}
	
	private void setHttpConnManagerParams(SolrClientConfiguration config) {
		HttpConnectionManagerParams params = new HttpConnectionManagerParams();
		params.setMaxConnectionsPerHost(HostConfiguration.ANY_HOST_CONFIGURATION, config.getMaxHttpReaderConnections());
		// With the default of 50 reader connections this allows 50 per host and 500 overall.
		params.setMaxTotalConnections(config.getMaxHttpReaderConnections()*10);//heuristic
		HTTP_CLIENT.getHttpConnectionManager().setParams(params);
	}
	
	@Override
	public HttpClient get() {
		return HTTP_CLIENT;
	}
	
	/**
	 * The cast in the body holds because the static client is built with a
	 * MultiThreadedHttpConnectionManager.
	 */
	@Override
	protected void doStop() throws Exception {
		((MultiThreadedHttpConnectionManager) HTTP_CLIENT.getHttpConnectionManager()).shutdown();
		log.info("shutdown http commons connection manager (SolrServer)");
	}
	
}
