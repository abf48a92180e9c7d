package com.draverel.savefile.custom.filebrowser.models;

import java.io.File;

/**
 * A file or folder shown in a list, with whether the user has picked it.
 */
public class FileItem {
    private final File mFile;
    /**
     * Starts unpicked; only setSelected changes it.
     */
    private boolean mSelected;

    public FileItem(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
