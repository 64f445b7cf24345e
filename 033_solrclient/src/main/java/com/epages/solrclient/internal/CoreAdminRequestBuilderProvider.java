/*
 * Injection provider for CoreAdminRequestBuilder; every builder it hands out shares the one
 * injected SolrCoreConfiguration.
 */
package com.epages.solrclient.internal;

import com.epages.solrclient.SolrCoreConfiguration;

import javax.inject.Inject;
import javax.inject.Provider;

public class CoreAdminRequestBuilderProvider implements Provider<CoreAdminRequestBuilder> {

    private final SolrCoreConfiguration config;
    
    @Inject
    public CoreAdminRequestBuilderProvider(SolrCoreConfiguration config) {
        this.config = config;
    }

    @Override
    public CoreAdminRequestBuilder get() {
        // a new builder per call, since the builder holds state
        return new CoreAdminRequestBuilder(config);
    }

}
