/*
 * Builds Solr core admin requests for the core set through withCore. create fills in the core
 * name, the configured instance directory and schema, and a data directory; drop builds an unload
 * request. The core is held as mutable state, so withCore must come before create or drop, and one
 * instance should not be shared between threads.
 */
package com.epages.solrclient.internal;

import com.epages.solrclient.CoreIdentifier;
import com.epages.solrclient.SolrCoreConfiguration;

import javax.annotation.concurrent.NotThreadSafe;
import javax.inject.Inject;

import org.apache.solr.client.solrj.request.CoreAdminRequest;

/**
 * see {@link CoreAdminRequest}
 *
 */
@NotThreadSafe
public class CoreAdminRequestBuilder {

    private CoreIdentifier core;
    private final SolrCoreConfiguration config;
    
    @Inject
    public CoreAdminRequestBuilder(SolrCoreConfiguration config) {
        this.config = config;
    }

    public CoreAdminRequestBuilder withCore(CoreIdentifier core) {
        this.core = core;
        return this;
    }

    public CoreAdminRequest create() {
        CoreAdminRequest.Create req = new CoreAdminRequest.Create();
        req.setCoreName(core.getCoreName());
        req.setInstanceDir(config.getInstanceDir());
        req.setSchemaName(config.getSchemaName());
        req.setDataDir(getCoreDataDir(core));
        return req;
        
    }
    
    public CoreAdminRequest drop() {
        // The true argument is SolrJ's deleteIndex flag, so unloading also removes the core's
        // index.
        CoreAdminRequest.Unload req = new CoreAdminRequest.Unload(true);
        req.setCoreName(core.getCoreName());
        return req;
    }
    
    private String getCoreDataDir(CoreIdentifier core) {
        // The prefix is joined with no separator: prefix "data/" and core ("ds","guid") give
        // "data/tmp/ds/guid".
        return config.getDataDirPrefix() + core.getCoreDirectory();
    }

}
