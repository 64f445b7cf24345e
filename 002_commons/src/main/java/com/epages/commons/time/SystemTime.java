/*
 * Returns the current instant as a Joda DateTime in UTC, read anew on each call.
 */
package com.epages.commons.time;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * The system clock, in UTC.
 */
public final class SystemTime {

    private SystemTime() {
    }

    public static DateTime asDate() {
        return new DateTime(DateTimeZone.UTC);
    }
}
