/*
 * Holds the four values fixed at construction and exposes getters only, so an item does not change
 * after it is built.
 */
package com.lordaro.clearlib;

import android.graphics.drawable.Drawable;

/**
 * One app row of CacheAdapter: its package, label, icon and cache size in bytes.
 */
public class CacheListItem {
    private final String packageName;
    private final String applicationName;
    private final Drawable applicationIcon;
    private final long cacheSize;

    /**
     * Values are stored exactly as passed and are not checked.
     */
    public CacheListItem(String packageName, String applicationName, Drawable applicationIcon, long cacheSize) {
        this.packageName = packageName;
        this.applicationName = applicationName;
        this.applicationIcon = applicationIcon;
        this.cacheSize = cacheSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public Drawable getApplicationIcon() {
        return applicationIcon;
    }

    public long getCacheSize() {
        return cacheSize;
    }
}
