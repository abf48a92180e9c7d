package com.draverel.savefile.custom.matisse.listener;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Callback when the count/index of the item changed.
 */
public interface OnSelectedListener {

    /**
     * Both lists describe the current selection and are never null; they are expected to line up
     * entry for entry.
     */
    void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList);

}
