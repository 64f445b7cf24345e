/*
 * Buffers items of type T as converted Solr documents for one core and sends them to that core
 * through SolrClient.update in batches. add converts and appends each item, and sends the whole
 * buffer once it holds batchSize documents; flush sends whatever remains. commit asks the server
 * to commit but does not send buffered documents, so callers flush before commit.
 */
package com.epages.solrclient.document;

import com.epages.solrclient.SolrClient;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.CoreIdentifier;
import com.epages.solrclient.DocumentBufferedOutputStream;
import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.common.SolrInputDocument;

public final class DocumentBufferedOutputStreamImpl<T> implements DocumentBufferedOutputStream<T> {

	/**
	 * Pending documents; cleared only after update returns without throwing, so a failed send
	 * keeps them for the next attempt.
	 */
	private final Collection<SolrInputDocument> docs = new LinkedList<SolrInputDocument>();
	private final SolrClient solrjClient;
	private final ItemToSolrInputDocumentConverter<T> docConverter;
	private final CoreIdentifier core;
	private final int batchSize;
	
	@Inject
	public DocumentBufferedOutputStreamImpl(SolrClientConfiguration config, SolrClient solrjClient,
			ItemToSolrInputDocumentConverter<T> docConverter, @Assisted CoreIdentifier core) {
		this.core = Preconditions.checkNotNull(core, "core cannot be null");
		this.solrjClient = solrjClient;
		this.docConverter = docConverter;
		// Read once here; with the default of 100, the hundredth add sends 100 documents and
		// empties the buffer.
		batchSize = config.getDocumentBatchSize();
	}

	@Override
	public boolean add(T item) throws SolrServerException, IOException {
		docs.add(docConverter.createDocument(item));
		// Reaching the batch size triggers a send, also after a failed send left the buffer fuller;
		// a batch size of zero or less never fills and everything waits for an explicit flush.
		if (isBufferFull())
			_flush();
		// Always true; the outcome of the send is not reported through this value.
		return true;
	}
	
	private boolean isBufferFull() {
		return batchSize > 0 && docs.size() >= batchSize;
	}
	
	@Override
	public void flush() throws SolrServerException, IOException {
		if (docs.size() > 0)
			_flush();
	}
	
	private void _flush() throws SolrServerException, IOException {
		solrjClient.update(core, docs);
		docs.clear();
	}
	
	public int getOutgoingDocumentsSize() {
		return docs.size();
	}
	
	@Override
	public void commit() throws SolrServerException, IOException {
		solrjClient.commit(core);
	}
}
