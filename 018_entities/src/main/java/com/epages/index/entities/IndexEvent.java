package com.epages.index.entities;

/**
 * Base interface for indexer relevant events
 *
 */
public interface IndexEvent {
}
