/*
 * Converts each added item into a SolrInputDocument and keeps the documents in an in-memory list.
 * The list is sent to the bound core through SolrClient.update when the batch size is reached or
 * when flush is called. The buffer is cleared only after update returns, so a throwing update
 * leaves the documents in place for the next attempt. commit only asks the client to commit the
 * core and does not flush first, so pending documents need a flush before commit.
 */
package com.epages.solrclient;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.common.SolrInputDocument;

public final class DocumentBufferedOutputStreamImpl<T> implements DocumentBufferedOutputStream<T> {

    private final Collection<SolrInputDocument> docs = new LinkedList<SolrInputDocument>();
    private final SolrClient solrjClient;
    private final ItemToSolrInputDocumentConverter<T> docConverter;
    private final CoreIdentifier core;
    private final int batchSize;

    @Inject
    public DocumentBufferedOutputStreamImpl(SolrClientConfiguration config, SolrClient solrjClient, ItemToSolrInputDocumentConverter<T> docConverter, @Assisted CoreIdentifier core) {
        this.core = Preconditions.checkNotNull(core, "core cannot be null"); 
        this.solrjClient = solrjClient;
        this.docConverter = docConverter;
        this.batchSize = config.getDocumentBatchSize();
    }

    public boolean add(T item) throws SolrServerException, IOException {
        docs.add(docConverter.createDocument(item));
        // Sends when the buffer reaches batchSize, also after a failed send left it fuller; with a
        // batch size of 0 or less it never fills, and only flush() sends.
        if (isBufferFull()) {
            _flush();
        }
        return true;
    }

    private boolean isBufferFull() {
        return batchSize > 0 && docs.size() >= batchSize;
    }

    public void flush() throws SolrServerException, IOException {
        if (docs.size() > 0) {
            _flush();
        }
    }

    private void _flush() throws SolrServerException, IOException {
        // The boolean returned by update is not looked at; only an exception keeps the documents
        // buffered.
        solrjClient.update(core, docs);
        docs.clear();
    }
    
    public int getOutgoingDocumentsSize() {
        return docs.size();
    }

    public void commit() throws SolrServerException, IOException {
        solrjClient.commit(core);
    }

}
