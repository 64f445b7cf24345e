/*
 * Reads a shop's products from its datasource and streams the chosen ones into a Solr core. Both
 * public methods build a selector, accepting either all products or a set of GUIDs, and then run
 * the same loop. When a TransactionTemplateFactory is present, that loop runs inside a transaction
 * on the index's datasource. The loop resolves the shop ID, buffers each selectable product,
 * flushes at the end and logs any GUIDs it never found.
 */
package com.epages.index.service;

import com.epages.dao.DAOFactory;
import com.epages.dao.ItemStreamReaderFactory;
import com.epages.dao.TransactionTemplateFactory;
import com.epages.index.dao.MetadataDAO;
import com.epages.index.domain.IEp6Object;
import com.epages.index.domain.Product;
import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.service.internal.AllItemSelector;
import com.epages.index.service.internal.Ep6ObjectItemSelector;
import com.epages.solrclient.CoreIdentifier;
import com.epages.solrclient.CoreService;
import com.epages.solrclient.DocumentBufferedOutputStream;
import com.epages.solrclient.DocumentBufferedOutputStreamFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.dao.DataAccessException;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class ProductAddServiceImpl implements ProductAddService {
    private static final Logger log = LoggerFactory.getLogger(ProductAddServiceImpl.class);

    /**
     * These factories are keyed per call: DAOs, readers and transaction templates by datasource
     * name, output streams by core.
     */
    private final DAOFactory<MetadataDAO> metadataDAOFactory;
    private final ItemStreamReaderFactory<Product> productItemReaderFactory;
    private final DocumentBufferedOutputStreamFactory<Product> documentOutputStreamFactory;
    private final TransactionTemplateFactory transactionTemplateFactory;

    @Inject
    public ProductAddServiceImpl(DAOFactory<MetadataDAO> metadataDAOFactory, CoreService coreService,
            ItemStreamReaderFactory<Product> productItemReaderFactory,
            DocumentBufferedOutputStreamFactory<Product> documentOutputStreamFactory,
            TransactionTemplateFactory transactionTemplateFactory) {
        this.metadataDAOFactory = metadataDAOFactory;
        this.productItemReaderFactory = productItemReaderFactory;
        this.documentOutputStreamFactory = documentOutputStreamFactory;
        this.transactionTemplateFactory = transactionTemplateFactory;
    }

    @Override
    public boolean addProductsToIndex(final CoreIdentifier core, final Index index) {
        return addProductsToIndexWithinTransaction(core, index, new AllItemSelector<IEp6Object>());
    }

    @Override
    public boolean addProductsToIndex(final CoreIdentifier core, final Index index, List<IndexItem> indexItemList) {
        // Items may repeat a resource ID, and the set keeps each one once. For example, items A,
        // A, B yield the selector set {A, B}.
        final Set<String> productGuids = new HashSet<String>();
        for (IndexItem indexItem : indexItemList) {
            productGuids.add(indexItem.getResourceId());
        }
        return addProductsToIndexWithinTransaction(core, index, new Ep6ObjectItemSelector(productGuids));
    }

    private boolean addProductsToIndexWithinTransaction(final CoreIdentifier core, final Index index,
            final ItemSelector<IEp6Object, ?> selector) {
        if (transactionTemplateFactory == null) {
            return addProductsToIndex(index, core, selector);
        } else {
            final TransactionTemplate transactionTemplate = transactionTemplateFactory.create(index
                    .getDatasourceName());
            // The callback's Boolean becomes the method result. Loop failures are caught and
            // turned into false, but the shop ID lookup error propagates out of execute, which
            // rolls back the transaction.
            return transactionTemplate.execute(new TransactionCallback<Boolean>() {

                @Override
                public Boolean doInTransaction(TransactionStatus status) {
                    return addProductsToIndex(index, core, selector);
                }
            });
        }
    }

    private boolean addProductsToIndex(Index index, CoreIdentifier core, ItemSelector<IEp6Object, ?> selector) {
        int shopId;
        try {
            // The shop GUID is resolved to the numeric ID that the reader needs. A data access
            // failure becomes an IllegalArgumentException naming the index, thrown before any
            // reader is opened.
            shopId = metadataDAOFactory.create(index.getDatasourceName()).getObjectID(index.getResourceGUID());
        } catch (DataAccessException e) {
            throw new IllegalArgumentException("error looking up shopid for index: " + index.toString(), e);
        }
        ItemStreamReader<Product> productReader = productItemReaderFactory.create(index.getDatasourceName(), shopId);
        // A null reader ends the call with false before any stream is created.
        if (productReader == null) {
            return false;
        }
        productReader.open(new ExecutionContext());

        DocumentBufferedOutputStream<Product> documentOutputStream = documentOutputStreamFactory.create(core);
        try {
            // Only the selector's isDone ends this loop; the reader's own end of data is not
            // checked here.
            do {
                if (Thread.currentThread().isInterrupted()) {
                    throw new IllegalStateException("fixme");
                }

                Product product = productReader.read();
                if (selector.isSelectable(product)) {
                    // Each selected product is stamped with the shop GUID from the request before
                    // it is buffered, and is then marked as selected.
                    product.setShopGUID(index.getResourceGUID());
                    documentOutputStream.add(product);

                    selector.select(product);
                }

            } while (!selector.isDone());
            // The flush after the loop sends whatever the stream still holds; an earlier exception
            // skips it.
            documentOutputStream.flush();

            // Leftover pendings are requested GUIDs that the read never met. They are only logged,
            // and the call still returns true.
            if (selector.hasPendings()) {
                log.warn("could not find products (guids): {} while indexing {}_{}", selector.getPendings(), index.getDatasourceName(), index.getResourceGUID());
            }
        } catch (Throwable e) {
            log.error("failed to add products to index {}_{}", new Object[] {index.getDatasourceName(), index.getResourceGUID()}, e);
            return false;
        } finally {
            productReader.close();
        }
        return true;
    }
}
