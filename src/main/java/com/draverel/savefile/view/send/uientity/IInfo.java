/*
 * Describes a file offered for sending: its path, name, size text, icon and type code.
 */
package com.draverel.savefile.view.send.uientity;

import android.graphics.drawable.Drawable;

public interface IInfo {
    String getFilePath();

    String getFileName();

    String getFileSize();

    Drawable getFileIcon();

    int getFileType();
}
