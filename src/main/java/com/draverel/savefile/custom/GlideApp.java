/*
 * Static shortcuts to Glide.with that return the app's GlideRequests type. Each overload only
 * casts what Glide returns for that context, activity, fragment or view.
 */
package com.draverel.savefile.custom;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry point for the app's typed requests; the GlideRequests come from the request manager
 * factory of com.bumptech.glide.GeneratedAppGlideModuleImpl.
 */
public final class GlideApp {

    /**
     * No instances; only the static methods are used.
     */
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // This cast holds because the app's request manager factory builds every RequestManager as
        // GlideRequests.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
