package com.draverel.savefile.util;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

/**
 * Clipboard texts are kept as small UTF-8 text files; models store the file's path.
 */
public class TextFileUtils {
    private static final String TAG = "TextFileUtils";
    /**
     * Reading and writing both use UTF-8, so stored text comes back unchanged.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Writes the text to a new file under the app's files folder and returns its absolute path,
     * or null when it cannot be written.
     */
    public static String createFile(String text) {
        File dir = new File(MyApplication.getInstance().getFilesDir(), "clipboard");
        if (!dir.exists() && !dir.mkdirs()) return null;
        // nanoTime keeps names distinct between calls, so earlier clips are never overwritten.
        File file = new File(dir, "text_" + System.nanoTime() + ".txt");
        try (OutputStream out = new FileOutputStream(file)) {
            // Null text writes an empty file and still returns its path.
            out.write(text == null ? new byte[0] : text.getBytes(UTF8));
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "createFile: " + e);
            return null;
        }
    }

    /**
     * Reads a text file given as a path, a file:// or a content:// URI; "" when it can't be read.
     */
    public static String getTextFromFile(String path) {
        if (path == null) return "";
        // content: goes through the resolver, and file: is reduced to its path. Anything else is
        // read as a plain path.
        try (InputStream in = path.startsWith("content:")
                ? MyApplication.getInstance().getContentResolver().openInputStream(Uri.parse(path))
                : new FileInputStream(path.startsWith("file:") ? Uri.parse(path).getPath() : path)) {
            // openInputStream can return null, which reads as "".
            return in == null ? "" : IOUtils.toString(in, UTF8);
        } catch (Exception e) {
            Log.e(TAG, "getTextFromFile: " + e);
            return "";
        }
    }
}
