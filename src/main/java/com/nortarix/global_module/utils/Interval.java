package com.nortarix.global_module.utils;

import java.util.concurrent.TimeUnit;

/**
 * Converts a time interval given in one unit to seconds, e.g. for Firebase's minimum fetch interval.
 */
public class Interval {

    /**
     * TimeUnit.SECONDS.toSeconds returns its argument unchanged, widened to long.
     */
    public static long getSecondsFromSeconds(int seconds) {
        return TimeUnit.SECONDS.toSeconds(seconds);
    }

    /**
     * The int is widened to long before multiplying, so e.g. 12 hours gives 43200 seconds without
     * overflow.
     */
    public static long getSecondsFromHours(int hours) {
        return TimeUnit.HOURS.toSeconds(hours);
    }
}
