/*
 * A Solr client bound to one core's master URL, paired with a second client on its group's master
 * server base URL; both share the supplied HttpClient.
 */
package com.epages.solrclient.internal;

import com.epages.commons.Closeable;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.core.CoreIdentifier;

import java.net.MalformedURLException;

import org.apache.http.client.HttpClient;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.impl.HttpSolrServer;

public class SolrServerWriter extends HttpSolrServer implements Closeable {

    private static final long serialVersionUID = 1L;
    
    private final SolrServer adminServer;
    
    public SolrServerWriter(final SolrClientConfiguration config, final HttpClient httpClient, final CoreIdentifier core) throws MalformedURLException {
        super(config.getMasterURL(core).toString(), httpClient);
        // Built from the core's group rather than the core, so this client's requests go to the
        // server base URL instead of the core path.
        adminServer = new HttpSolrServer(config.getMasterServerBaseURL(core.getGroup()).toString(), httpClient);
    }

    /**
     * Does nothing, so the HttpClient stays open; the caller supplied it and adminServer also uses
     * it.
     */
    @Override
    public void close() {
    }
    
    public SolrServer getAdminServer() {
        return adminServer;
    }
}
