/*
 * Each constant holds its MIME text; isImage and isVideo test only that text's prefix, and
 * toString returns the text unchanged, so a constant can stand wherever the MIME string is wanted.
 */
package com.draverel.savefile.custom.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * The image and video types the picker can be asked for.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    THREEGPP2("video/3gpp2"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    AVI("video/avi");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    /**
     * EnumSet.allOf builds a new set on each call, holding all thirteen constants in declaration
     * order.
     */
    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public boolean isImage() {
        // Every constant here starts with image/ or video/, so exactly one of isImage and isVideo
        // holds for each.
        return mMimeTypeName.startsWith("image/");
    }

    public boolean isVideo() {
        return mMimeTypeName.startsWith("video/");
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
