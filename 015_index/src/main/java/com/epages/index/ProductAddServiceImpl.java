/*
 * Reads one shop's products from its datasource and streams them into the search core, either all
 * of them or only those whose ids are listed. Both entry points run addProductsToIndex with an
 * ItemSelector. AllItemSelector takes every product until the reader returns null.
 * Ep6ObjectItemSelector takes only the listed ids and stops once none remain. Before reading, the
 * shop's category paths are loaded and saved. After the loop, the attribute map that was filled
 * while mapping the products is saved. The reader and the stream are fetched from their providers
 * on every call.
 */
package com.epages.index;

import com.epages.commons.guid.GUID;
import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.metadata.IEP6Object;
import com.epages.metadata.MetadataDao;
import com.epages.metadata.product.IProduct;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.attribute.AttributeMapper;
import com.epages.metadata.product.attribute.AttributeService;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.metadata.product.category.CategoryService;
import com.epages.metadata.product.category.ShopCategoryReader;
import com.epages.metadata.product.reader.MainProductReader;
import com.epages.solrclient.document.DocumentBufferedOutputStream;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

final class ProductAddServiceImpl implements ProductAddService {

    private static final Logger log = LoggerFactory.getLogger(ProductAddServiceImpl.class);

    private final Provider<MetadataDao> metadataDAOProvider;
    private final Provider<MainProductReader> productReaderProvider;
    private final Provider<DocumentBufferedOutputStream<IProduct>> documentOutputStreamProvider;
    private final CategoryService categoryService;
    private final AttributeService attributeService;
    private final ShopCategoryReader shopCategoryReader;

    @Inject
    public ProductAddServiceImpl(Provider<MetadataDao> metadataDAOProvider, Provider<MainProductReader> productReaderProvider,
            @Named("connected") Provider<DocumentBufferedOutputStream<IProduct>> documentOutputStreamProvider,
            CategoryService categoryService, AttributeService attributeService, ShopCategoryReader shopCategoryReader) {
        this.metadataDAOProvider = metadataDAOProvider;
        this.productReaderProvider = productReaderProvider;
        this.documentOutputStreamProvider = documentOutputStreamProvider;
        this.categoryService = categoryService;
        this.attributeService = attributeService;
        this.shopCategoryReader = shopCategoryReader;
    }

    @Override
    public boolean addAllProducts(Index index) {
        // The full run gets its attribute map from attributeService.get() with no argument, while
        // the selected run passes the shop GUID.
        return addProductsToIndex(index, new AllItemSelector<IEP6Object, String>(), attributeService.get());
    }

    @Override
    public boolean addSelectedProducts(Index index, List<IndexItem> items) {
        // The set drops duplicates, so two items with the same resource id give one pending id.
        // Both the single-product shortcut and the pending warning therefore see that id once.
        Set<String> productIds = new HashSet<String>();

        for (IndexItem indexItem : items) {
            productIds.add(indexItem.getResourceId());
        }

        return addProductsToIndex(index, new Ep6ObjectItemSelector(productIds), attributeService.get(index.getResourceGUID()));
    }

    private boolean addProductsToIndex(final Index index, ItemSelector<IEP6Object, String> productsSelector , AttributeMapper attributeMap) {
        // The same setter feeds both the category reader and the product reader, so both read the
        // same shop and, when exactly one id is pending, the same product.
        final ProductReaderPreparedStatementSetter shopIdSetter = getPreparedStatementSetter(index, productsSelector);
        CategoryInfoMap categoryInfoMap = shopCategoryReader.getCategoryPathMapper(index.getDatasourceName(), shopIdSetter);

        this.categoryService.save(index.getResourceGUID(), categoryInfoMap);

        MainProductReader reader = this.productReaderProvider.get();
        reader.setReaders(index.getDatasourceName(), shopIdSetter);
        reader.setCategoryInfoMap(categoryInfoMap);
        reader.open(null);

        DocumentBufferedOutputStream<IProduct> streamer = this.documentOutputStreamProvider.get();

        try {
            do {
                // stop without flushing when the executor is shutting down
                if (isExecutorShuttingDown()) {
                    // Returning here skips the flush and the attribute save. The finally block
                    // still closes the reader.
                    return false;
                }

                // At the end of input the reader yields null. Both selectors then mark themselves
                // done and refuse the item, so null is never mapped or streamed.
                Product product = reader.read();

                if (productsSelector.isSelectable(product)) {
                    attributeMap.mapAttributes(product);

                    product.setShopGUID(index.getResourceGUID().getValue());
                    streamer.add(product);

                    // Selecting after streaming removes the id from Ep6ObjectItemSelector's
                    // pending set. Once every listed id has been streamed, isDone turns true and
                    // the loop ends without reading the remaining products.
                    productsSelector.select(product);
                }
            } while (!productsSelector.isDone());
            // The buffer is flushed only after the loop. An exception thrown inside the loop skips
            // the flush.
            streamer.flush();

            // Ids still pending after the reader is exhausted were not found in the datasource.
            // They are only logged, and the method still returns true.
            if (productsSelector.hasPendings()) {
                logWarningPendingDocs(index, productsSelector);
            }

            this.attributeService.save(index.getResourceGUID(), attributeMap);
            return true;
        } catch (RuntimeException e) {
            logFailure(index);
            throw e;
        } catch (Exception e) {
            logFailure(index);
            throw new RuntimeException(e);
        } finally {
            reader.close();
        }
    }

    private boolean isExecutorShuttingDown() {
        // isInterrupted does not clear the interrupt flag, so the interrupt stays visible to code
        // further up the thread.
        boolean isInterrupted = Thread.currentThread().isInterrupted();
        if (isInterrupted) {
            log.warn("Interrupted: executor is shutting down");
        }
        return isInterrupted;
    }

    private int getObjectId(MetadataDao metadataDAO, final GUID guid) {
        try {
            // A lookup failure is turned into an IllegalArgumentException that names the GUID.
            return metadataDAO.getObjectId(guid);
        } catch (DataAccessException e) {
            throw new IllegalArgumentException("error looking objectId for guid: " + guid, e);
        }
    }

    private ProductReaderPreparedStatementSetter getPreparedStatementSetter(Index index, ItemSelector<IEP6Object, String> productsSelector) {
        MetadataDao metadataDAO = this.metadataDAOProvider.get().create(index.getDatasourceName());
        int shopId = getObjectId(metadataDAO, index.getResourceGUID());

        // With exactly one pending id, the setter also gets that product's object id, narrowing
        // the read to one product. With none (AllItemSelector always reports none) or several,
        // only the shop id is used. Example: items [A] give setter(shopId, objectId(A)); items [A,
        // B] give setter(shopId), and the loop filters the products.
        if (productsSelector.getPendings().size() == 1) {
            String productId = productsSelector.getPendings().iterator().next();
            return new ProductReaderPreparedStatementSetter(shopId, getObjectId(metadataDAO, new GUID(productId)));
        }
        return new ProductReaderPreparedStatementSetter(shopId);
    }

    private void logFailure(Index index) {
        Object[] args = {index.getDatasourceName(), index.getResourceGUID()};
        // The array fills the two placeholders, producing "failed to add products to index
        // <datasource>_<shop guid>".
        log.error("failed to add products to index {}_{}", args);
    }

    private void logWarningPendingDocs(Index index, ItemSelector<IEP6Object, String> productsSelector) {
        Object[] args = {productsSelector.getPendings(), index.getDatasourceName(), index.getResourceGUID()};
        log.warn("could not find productid(s): {} while indexing {}_{}", args);
    }
}
