package com.epages.index;

import java.util.Collection;
import java.util.Collections;

/**
 * Used for (de)/indexing whole datasources/shops. Every item (IEP6Objects only)
 * is deemed to be selectable until an item is null, last item. isDone is false
 * if the datasource/shop has not been fully read from. So the indexing is
 * stoppable at last sucessfull processed item.
 */
final class AllItemSelector<T, V> implements ItemSelector<T, V> {

    /**
     * Set once a null item marks the end of input and never reset, so an instance serves a single
     * pass.
     */
    private boolean done = false;

    @Override
    public boolean isSelectable(T item) {
        // A null item is the end marker; it flips done so the read loop stops after this call.
        if (item == null) {
            done = true;
            return false;
        }

        return true;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public void select(T item) {
    }

    @Override
    public Collection<V> getPendings() {
        // Nothing is ever pending, so a full run never logs missing ids.
        return Collections.emptyList();
    }

    @Override
    public boolean hasPendings() {
        return false;
    }

}
