package com.draverel.savefile.custom.filebrowser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.filebrowser.models.FileItem;
import com.draverel.savefile.util.Constants;

/**
 * FileBrowser that hands a file back: in single selection a tap on a file ends it with RESULT_OK
 * and data Uri.fromFile(file). Leaving from the top folder gives RESULT_CANCELED. Other selection
 * modes just browse.
 */
public class FileChooser extends FileBrowser {
    private boolean mSingleSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int single = Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal();
        // A missing extra counts as single selection; modes are compared by their ordinal.
        mSingleSelection = getIntent().getIntExtra("SELECTION_MODE", single) == single;
        // Set up front, so every exit other than a picked file reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected int getTitleRes() {
        return R.string.filebrowser_choose_title;
    }

    @Override
    protected void onFileClicked(FileItem item) {
        if (!mSingleSelection) {
            super.onFileClicked(item);
            return;
        }
        // The result carries a file: URI of the picked file.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(item.getFile())));
        finish();
    }
}
