/*
 * Robolectric tests of the file chooser and file browser screens over a small tree written to
 * external storage: a Docs folder holding inner.txt, plus b.txt and "A notes.txt" at the top. Rows
 * are read and tapped through the RecyclerView's attached children, and the current folder is read
 * from its path label. MyItemsDriver.idle runs after each tap so that posted work and the tap
 * guards settle. One test goes from My items' add sheet to the chooser and back to check the
 * stored item. The others check row order, folder navigation, opening a file and the back key.
 */
package com.draverel.savefile.custom.filebrowser;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.MyItemsDriver;
import com.draverel.savefile.model.FileSelectedModel;
import com.draverel.savefile.realm.RealmFileSelectedController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {
    private File root;

    @Before
    public void setUp() throws IOException {
        // setUp runs before each test. FileWriter overwrites, so each file holds "hello" whatever
        // an earlier run left.
        root = Environment.getExternalStorageDirectory();
        // The folder must exist before inner.txt is written, or FileWriter throws an IOException.
        new File(root, "Docs").mkdirs();
        write(new File(root, "Docs/inner.txt"));
        write(new File(root, "b.txt"));
        write(new File(root, "A notes.txt"));
    }

    private static void write(File file) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("hello");
        }
    }

    /**
     * Only children the RecyclerView has attached are read, not every adapter item.
     */
    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.filebrowser_name)).getText().toString());
        }
        return names;
    }

    /**
     * Names must match exactly. A missing name fails with the names on screen in the message.
     */
    private static void tapRow(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.filebrowser_name)).getText().toString().equals(name)) {
                row.performClick();
                MyItemsDriver.idle();
                return;
            }
        }
        throw new AssertionError(name + " not listed in " + rows(activity));
    }

    private static String path(Activity activity) {
        return ((TextView) activity.findViewById(R.id.currentPath)).getText().toString();
    }

    @Test
    public void chosenFileIsSavedAsFileItemNamedAfterIt() {
        MyItemsDriver myItems = new MyItemsDriver();
        // The add sheet's file button must start FileChooser for a result. The chooser is then
        // built from that same intent, so it gets the same extras.
        ShadowActivity.IntentForResult started = myItems.tapInAddSheet(R.id.btnFiles);
        assertEquals(FileChooser.class.getName(), started.intent.getComponent().getClassName());
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class, started.intent).setup().get();
        MyItemsDriver.idle();

        tapRow(chooser, "A notes.txt");
        // A single tap on a file in the chooser finishes it with RESULT_OK; there is no confirm
        // step.
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Once MainActivity gets the result, exactly one record is expected: type "file", named
        // after the chosen file.
        myItems.deliver(started, chooser);

        List<FileSelectedModel> saved = new RealmFileSelectedController().getFileSelectedModels();
        assertEquals(1, saved.size());
        assertEquals("file", saved.get(0).getType());
        assertEquals("A notes.txt", saved.get(0).getName());
    }

    @Test
    public void foldersComeFirstAndBackReturnsToTheParent() {
        FileBrowser browser = Robolectric.buildActivity(FileBrowser.class).setup().get();
        MyItemsDriver.idle();
        List<String> top = rows(browser);
        // The browser opens at the external storage root.
        assertEquals(root.getAbsolutePath(), path(browser));
        assertEquals("Docs", top.get(0));
        // Docs is listed first because folders come first. Among the files, "A notes.txt" comes
        // ahead of "b.txt".
        assertTrue(top.indexOf("A notes.txt") < top.indexOf("b.txt"));

        tapRow(browser, "Docs");
        assertEquals(new File(root, "Docs").getAbsolutePath(), path(browser));
        assertEquals(1, rows(browser).size());
        assertEquals("inner.txt", rows(browser).get(0));
        tapRow(browser, "inner.txt");
        // In the browser, unlike the chooser, tapping a file starts an ACTION_VIEW intent whose
        // data ends with the file's path.
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("/Docs/inner.txt"));

        // Back inside Docs returns to the root with the same rows as before. A second back at the
        // root finishes the browser.
        browser.onBackPressed();
        MyItemsDriver.idle();
        assertEquals(root.getAbsolutePath(), path(browser));
        assertEquals(top, rows(browser));
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void backAtTheTopCancelsTheChooser() {
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class).setup().get();
        MyItemsDriver.idle();
        tapRow(chooser, "Docs");
        chooser.onBackPressed();
        // The first back only leaves Docs. Only back at the top finishes the chooser, with
        // RESULT_CANCELED.
        assertTrue(!chooser.isFinishing());
        chooser.onBackPressed();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
    }
}
