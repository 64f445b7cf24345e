/*
 * Delete event for an Index; it carries only the Index passed in.
 */
package com.epages.index.entities;

public class DeleteIndexEvent extends AbstractBaseIndexEvent {
    public DeleteIndexEvent(Index index) {
        super(index);
    }
}
