package com.epages.solrclient.internal;

import com.epages.commons.shutdown.EPJLifeCycle;

import javax.inject.Provider;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HttpClientProvider
    extends EPJLifeCycle
    implements Provider<HttpClient> {

    /**
     * One client and one connection manager are shared by every instance of this provider, since
     * both are static.
     */
    private final Logger log = LoggerFactory.getLogger(HttpClientProvider.class);
    /**
     * Single MultiThreaded connection manager instance shared by all HTTP
     * solr server clients
     */
    private static final MultiThreadedHttpConnectionManager HTTP_CONN_MANAGER =
        new MultiThreadedHttpConnectionManager();
    private static final HttpClient HTTP_CLIENT = new HttpClient(HTTP_CONN_MANAGER);

    @Override
    public HttpClient get() {
        return HTTP_CLIENT;
    }

    @Override
    protected void doStop()
        throws Exception {

        // Shuts the shared manager down for all users, so the client cannot open connections after
        // the provider is closed.
        HTTP_CONN_MANAGER.shutdown();
        log.info("shutdown http connection manager (SolrServer)");
    }
}
