package com.draverel.savefile.custom.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Entry to the gallery picker: Matisse.from(activity).choose(types)...forResult(code), then
 * Matisse.obtainResult(data) in onActivityResult.
 */
public final class Matisse {
    /**
     * Key shared with MatisseActivity's result intent.
     */
    static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    /**
     * Held weakly, so a kept builder does not keep the activity alive; getActivity gives null once
     * the activity is gone.
     */
    private final WeakReference<Activity> mActivity;

    private Matisse(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /**
     * The picked items' content URIs, in the order they were picked; empty when there are none.
     */
    public static List<Uri> obtainResult(Intent data) {
        // Null data, as after a cancelled pick, gives an empty list, never null.
        List<Uri> uris = data == null ? null : data.<Uri>getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        return uris == null ? new ArrayList<Uri>() : uris;
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mActivity.get();
    }
}
