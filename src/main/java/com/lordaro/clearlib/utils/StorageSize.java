package com.lordaro.clearlib.utils;

/**
 * A size as a value in its unit plus the unit's suffix, e.g. 1.5 and "MB".
 */
public class StorageSize {
    /**
     * Value is in the unit named by suffix, not in bytes.
     */
    public float value;
    public String suffix;
}
