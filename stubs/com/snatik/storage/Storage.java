// Stand-in for the snatik storage library (com.snatik:storage), which is not served here:
// real file walking and deleting, only the members the app calls.
package com.snatik.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Storage {

    public Storage(Context context) {
    }

    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Every file (no folders) under path, at any depth. */
    public List<File> getNestedFiles(String path) {
        List<File> out = new ArrayList<>();
        collect(new File(path), out);
        return out;
    }

    private void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, out);
            } else {
                out.add(file);
            }
        }
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
