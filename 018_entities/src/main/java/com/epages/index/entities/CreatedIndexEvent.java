/*
 * Event signalling the given Index was created; carries only that Index.
 */
package com.epages.index.entities;

public class CreatedIndexEvent extends AbstractBaseIndexEvent {
    public CreatedIndexEvent(Index index) {
        super(index);
    }
}
