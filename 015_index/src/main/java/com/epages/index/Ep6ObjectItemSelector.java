package com.epages.index;

import com.epages.metadata.IEP6Object;

import java.util.Collection;
import java.util.Set;

/**
 * Used for (de)/indexing selected items from an Index or a Datasource
 * 
 * Only items that answers to {@link IEP6Object} can be selected.
 */
final class Ep6ObjectItemSelector implements ItemSelector<IEP6Object, String> {

    /**
     * Shared with the caller and shrunk by select, so the caller sees the remaining ids
     * afterwards.
     */
    private Set<String> objectIds;
    private boolean done = false;

    /**
     * @param objectIds
     *            must be modifiable, selected ids are removed from it
     */
    public Ep6ObjectItemSelector(Set<String> objectIds) {
        this.objectIds = objectIds;
    }

    @Override
    public boolean isSelectable(IEP6Object item) {
        if (item == null) {
            done = true;
        }

        // Null is checked first because getGuid would otherwise be called on it.
        return item != null && objectIds.contains(item.getGuid().getValue());
    }

    @Override
    public boolean isDone() {
        // Stops at end of input or as soon as every requested id has been selected, avoiding
        // reading the rest.
        return done || !hasPendings();
    }

    @Override
    public void select(IEP6Object item) {
        objectIds.remove(item.getGuid().getValue());
    }

    @Override
    public Collection<String> getPendings() {
        return objectIds;
    }

    @Override
    public boolean hasPendings() {
        return !objectIds.isEmpty();
    }

}
