package com.draverel.savefile.custom.matisse;

import android.content.pm.ActivityInfo;

import com.draverel.savefile.custom.matisse.engine.ImageEngine;

import java.util.Set;

/**
 * The options of the picker being opened. The engine can't travel in an Intent, so the one
 * shared instance carries them all from the builder to MatisseActivity.
 */
final class SelectionSpec {
    /**
     * There is only ever this one instance, and getInstance returns whatever the last builder left
     * in it.
     */
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    Set<MimeType> mimeTypes;
    boolean countable;
    int maxSelectable;
    int orientation;
    float thumbnailScale;
    ImageEngine imageEngine;

    private SelectionSpec() {
    }

    static SelectionSpec getInstance() {
        return INSTANCE;
    }

    /**
     * Defaults: every type, ticks, one item, free orientation, thumbnails at half the cell size,
     * and no engine.
     */
    static SelectionSpec getCleanInstance() {
        INSTANCE.mimeTypes = MimeType.ofAll();
        INSTANCE.countable = false;
        INSTANCE.maxSelectable = 1;
        INSTANCE.orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        INSTANCE.thumbnailScale = 0.5f;
        INSTANCE.imageEngine = null;
        return INSTANCE;
    }

    /**
     * An empty set gives false, and a null set throws NullPointerException.
     */
    boolean includesImages() {
        for (MimeType type : mimeTypes) if (type.isImage()) return true;
        return false;
    }

    boolean includesVideos() {
        for (MimeType type : mimeTypes) if (type.isVideo()) return true;
        return false;
    }
}
