/*
 * Base for index events, holding the Index an event refers to, fixed at construction.
 */
package com.epages.index.entities;

abstract class AbstractBaseIndexEvent implements IndexEvent {
    
    protected final Index index;

    public AbstractBaseIndexEvent(Index index) {
        this.index = index;
    }
    
    public Index getIndex() {
        return index;
    }
}
