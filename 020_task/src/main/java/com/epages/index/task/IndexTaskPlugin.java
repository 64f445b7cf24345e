/*
 * Wires the index task service into Guice: IndexResource is exposed over JAX-RS, IndexTaskService
 * is bound to one shared IndexTaskServiceImpl, and the four task providers are created eagerly.
 */
package com.epages.index.task;

import com.epages.plugin.AbstractPlugin;
import com.google.inject.Scopes;

/**
 * The plugin which provides the index as separated task service.
 * 
 */
public final class IndexTaskPlugin extends AbstractPlugin {
    
    /**
     * @see AbstractPlugin#configure()
     */
    @Override
    protected void configure() {
        bindToJaxRs(IndexResource.class);
        bind(IndexTaskService.class).to(IndexTaskServiceImpl.class).in(Scopes.SINGLETON);
        // Eager creation makes the providers register in the mapper at startup, before any lookup.
        bind(CreateShopIndicesTaskProvider.class).asEagerSingleton();
        bind(AddProductsToIndexTaskProvider.class).asEagerSingleton();
        bind(DeleteProductsFromIndexTaskProvider.class).asEagerSingleton();
        bind(DeleteIndexTaskProvider.class).asEagerSingleton();
    }
    
    
    
}
