package com.project.core.util;

import java.util.Locale;

public class DateUtils {

    /**
     * Seconds as HH:mm:ss, e.g. 1800 gives 00:30:00.
     */
    public static String secondsToFormat(int seconds) {
        // Hours are not wrapped at 24, e.g. 90000 gives 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
