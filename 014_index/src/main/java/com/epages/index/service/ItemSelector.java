package com.epages.index.service;

import java.util.Collection;

/**
 * Select items from a list of items, used during index process to know when the
 * iteration should be stopped
 */
public interface ItemSelector<T, V> {

    /**
     * 
     * @return true if the item should be selected
     */
    boolean isSelectable(T t);

    /**
     * 
     * @return true if the iteration should be stopped
     */
    boolean isDone();

    /**
     * marks the given item as selected
     */
    void select(T t);

    /**
     * @return true if there are remaining items to select against the arguments
     *         received on instantiation.
     */
    boolean hasPendings();

    /**
     * @return remaining items which have not been selected yet
     */
    Collection<V> getPendings();
}
