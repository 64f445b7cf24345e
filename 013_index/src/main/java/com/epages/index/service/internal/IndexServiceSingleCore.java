/*
 * Implements IndexService against one Solr core per index, resolved through CoreLookup on every
 * call. Creating an index and adding products are delegated to ProductAddService together with the
 * resolved core. Deletions build a Lucene query restricted to the index's shop GUID and go through
 * one private delete helper. That helper logs the index and rethrows any Solr or I/O failure as a
 * RuntimeException.
 */
package com.epages.index.service.internal;

import com.epages.index.entities.CoreLookup;
import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.service.IndexService;
import com.epages.index.service.ProductAddService;
import com.epages.solrclient.SolrClient;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrServerException;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IndexServiceSingleCore implements IndexService {

	private static final Logger log = LoggerFactory.getLogger(IndexServiceSingleCore.class);
	private final ProductAddService productAddService;
    private final SolrClient solrjClient;
    private final CoreLookup coreLookup;
        
    @Inject
    public IndexServiceSingleCore(final ProductAddService productAddService, SolrClient solrjClient, CoreLookup coreLookup) {  
    	this.productAddService = productAddService;
    	this.solrjClient = solrjClient;
    	this.coreLookup = coreLookup;
    }
    
    @Override
	public boolean create(Index index) {
    	return productAddService.addAllProducts(coreLookup.get(index), index);
	}

    @Override
	public boolean addProducts(Index index, List<IndexItem> items) {
    	return productAddService.addSelectedProducts(coreLookup.get(index), index, items);
	}
    
	@Override
	public boolean delete(Index index) {
		return delete(index, getBaseDeleteQuery(index));
	}
	
    private String getBaseDeleteQuery(Index index) {
    	// The leading + makes the ShopGUID clause mandatory, so any clause appended later narrows
    	// the deleted set instead of widening it.
    	return "+ShopGUID:" + index.getResourceGUID();
	}
    
	@Override
	public boolean deleteBefore(Index index, DateTime time) {
    	// The curly braces make the range exclusive, so only documents whose CreatedOn is strictly
    	// below the cutoff in epoch seconds are deleted; a time of 1700000000500 ms gives
    	// "CreatedOn:{* TO 1700000000}".
    	return delete(index, 
    			getBaseDeleteQuery(index) 
    			+ " +CreatedOn:{* TO " + (int)(time.getMillis()/1000) + "}");
	}

    
    private boolean delete(Index index, String query) {
    	try {
    		return solrjClient.deleteByQuery(coreLookup.get(index), query);
    	} catch (SolrServerException | IOException e) {
            logFailure(index);
            // The failure is logged with the index identity before the checked exception is
            // wrapped, so callers need not declare it.
            throw new RuntimeException(e);
        }
    }
    
    private void logFailure(Index index) {
        log.error("failed to delete index {}_{}", index.getDatasourceName(), index.getResourceGUID());
    }
    
}
