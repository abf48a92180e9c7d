package com.draverel.savefile.custom.matisse;

import android.app.Activity;
import android.content.Intent;

import com.draverel.savefile.custom.matisse.engine.ImageEngine;

import java.util.Set;

/**
 * Builder returned by Matisse.choose: sets the picker's options, then starts it.
 */
public final class SelectionCreator {
    private final Matisse mMatisse;
    private final SelectionSpec mSpec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        // This resets the one shared spec. Options from an earlier picker never carry over, and a
        // second creator wipes this one's options.
        mSpec = SelectionSpec.getCleanInstance();
        mSpec.mimeTypes = mimeTypes;
    }

    /**
     * True shows each picked item's place in the selection as a number instead of a tick.
     */
    public SelectionCreator countable(boolean countable) {
        mSpec.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // Zero or a negative count is rejected here, so the picker can always accept at least one
        // item.
        if (maxSelectable < 1) throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        mSpec.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * One of the ActivityInfo.SCREEN_ORIENTATION_* values, applied to the picker's screen.
     */
    public SelectionCreator restrictOrientation(int orientation) {
        mSpec.orientation = orientation;
        return this;
    }

    /**
     * Thumbnails are decoded at this fraction (0, 1] of the grid cell's size.
     */
    public SelectionCreator thumbnailScale(float scale) {
        // The 0 bound is open and the 1 bound is closed: 1.0 passes, 0.0 and 1.01 throw.
        if (scale <= 0f || scale > 1f) throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        mSpec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mSpec.imageEngine = imageEngine;
        return this;
    }

    /**
     * Starts the picker from the activity; its result comes back to that activity's
     * onActivityResult under requestCode.
     */
    public void forResult(int requestCode) {
        Activity activity = mMatisse.getActivity();
        // With no activity held by Matisse, nothing starts and no result ever arrives for
        // requestCode.
        if (activity == null) return;
        // The Intent carries no options. The picker gets them from the shared SelectionSpec, so no
        // other creator may reset it before the picker reads it.
        activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
    }
}
