package com.lordaro.clearlib.utils;

import java.util.Locale;

public class StorageUtil {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * Bytes to the largest unit (B, KB, MB, GB, 1024 apart) in which the value is at least 1.
     */
    public static StorageSize convertStorageSize(long bytes) {
        StorageSize size = new StorageSize();
        // Units are tried largest first, so 1536 bytes stops at KB and gives 1.5.
        if (bytes >= GB) {
            size.value = (float) bytes / GB;
            size.suffix = "GB";
        } else if (bytes >= MB) {
            size.value = (float) bytes / MB;
            size.suffix = "MB";
        } else if (bytes >= KB) {
            size.value = (float) bytes / KB;
            size.suffix = "KB";
        } else {
            // Below 1024 the value is the exact byte count.
            size.value = bytes;
            size.suffix = "B";
        }
        return size;
    }

    // Two decimals and the unit, e.g. "1.24 MB".
    public static String format(long bytes) {
        StorageSize size = convertStorageSize(bytes);
        // Locale.US keeps the decimal mark a dot on every device locale; 1300000 bytes gives "1.24
        // MB".
        return String.format(Locale.US, "%.2f %s", size.value, size.suffix);
    }
}
