/*
 * Single-method source of a time value in milliseconds.
 */
package com.epages.commons.time;

public interface TimeSource {

    long millis();
    
}
