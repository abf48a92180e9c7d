package com.draverel.savefile.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtility {

    /**
     * Formats epoch milliseconds in local time, for example "12/12/2026 21:05".
     */
    public static String formatDate(long millis) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. It uses
        // the default time zone.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
