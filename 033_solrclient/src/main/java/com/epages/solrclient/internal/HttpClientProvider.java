package com.epages.solrclient.internal;

import com.epages.commons.shutdown.EPJLifeCycle;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.eclipse.jetty.util.component.LifeCycle;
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

    /**
     * Static, so only the first instance ever registers as a listener. Later instances share the
     * client but get no stop callback.
     */
    private static final AtomicBoolean flag = new AtomicBoolean(false);

    @Inject
    public HttpClientProvider(@Named("executor") LifeCycle terminatorDependency) {
        if (flag.compareAndSet(false, true)) {
            terminatorDependency.addLifeCycleListener(this);
        }
    }

    @Override
    public HttpClient get() {
        return HTTP_CLIENT;
    }

    @Override
    protected void doStop()
        throws Exception {

        // Shuts the shared manager down for all users, so the client cannot open connections after
        // the executor lifecycle stops.
        HTTP_CONN_MANAGER.shutdown();
        log.info("shutdown http connection manager (SolrServer)");
    }
}
