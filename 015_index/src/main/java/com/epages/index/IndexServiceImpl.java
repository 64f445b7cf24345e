/*
 * Runs index builds as add-then-prune. It records the start time, adds products through
 * ProductAddService, and only if that succeeds deletes documents created before that time through
 * ProductDeleteService, so documents from earlier runs go away only after a successful add.
 * Creating or deleting a whole index also posts an event on the event bus. The bus arrives by
 * setter injection, so it must be set before create or delete is called.
 */
package com.epages.index;

import com.epages.commons.time.SystemTime;
import com.epages.index.entities.CreatedIndexEvent;
import com.epages.index.entities.DeleteIndexEvent;
import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.google.common.eventbus.EventBus;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

final class IndexServiceImpl implements IndexService {

    private final ProductAddService productAddService;
    private final ProductDeleteService productDeleteService;

    private EventBus eventBus;

    @Inject
    public IndexServiceImpl(ProductAddService productAddService,
            ProductDeleteService productDeleteService) {
        this.productAddService = productAddService;
        this.productDeleteService = productDeleteService;
    }

    @Inject
    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public boolean create(Index index) {
        // The time is taken before adding, so every document written during this run counts as
        // newer and survives deleteBefore.
        final DateTime startTime = SystemTime.asDate();

        if (productAddService.addAllProducts(index)) {
            // The event is posted after the add but before the prune, so it is already posted even
            // if the prune then fails or throws.
            this.eventBus.post(new CreatedIndexEvent(index));

            return productDeleteService.deleteBefore(index, startTime);
        }
        return false;
    }

    @Override
    public boolean addProducts(Index index, List<IndexItem> items) {
        final DateTime startTime = SystemTime.asDate();
        // && short-circuits: if adding fails, no delete query is sent.
        return productAddService.addSelectedProducts(index, items)
                && productDeleteService.deleteProductsBefore(index, items, startTime);
    }

    @Override
    public boolean delete(Index index) {
        boolean result = productDeleteService.delete(index);
        if (result) {
            this.eventBus.post(new DeleteIndexEvent(index));
        }
        return result;
    }
}
