/*
 * Static helpers for the board tests, run under Robolectric. They grant storage permissions, write
 * small text files to external storage, save boards holding those files through
 * RealmBoardController, and start MainActivity switched to its second tab. They then read rows,
 * texts, confirm dialogs and share intents back out. Most UI helpers end with idle(), so posted
 * and delayed main-looper work has run before a test asserts.
 */
package com.draverel.savefile.view.board;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draverel.savefile.R;
import com.draverel.savefile.model.BoardModel;
import com.draverel.savefile.model.FileModel;
import com.draverel.savefile.realm.RealmBoardController;
import com.draverel.savefile.view.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the board tests: stored boards, files on external storage, the Boards tab.
 */
public final class BoardTestSupport {

    /**
     * Runs every main-looper task that falls due within the next two seconds of simulated time,
     * delayed ones included, so adapters, fragment transactions and dialogs have settled.
     */
    public static void idle() {
        // Also moves the clock past the one-tap-a-second guards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public static void grantStorage() {
        // Granted at the application level, so any activity built afterwards sees both storage
        // permissions as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static File file(String name) throws IOException {
        // The file sits directly in the root of external storage; calling this again with the same
        // name overwrites the earlier content, because FileWriter is opened without append.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileWriter writer = new FileWriter(file)) {
            // Content is "content of " plus the name, for example "content of sea.jpg", so every
            // file is non-empty; no real image or video bytes are written, even for .jpg or .mp4
            // names.
            writer.write("content of " + name);
        }
        return file;
    }

    /** A stored board holding the given files; a name ending in .jpg is an image, .mp4 a video. */
    public static BoardModel board(String name, String... files) throws IOException {
        // The description is derived from the name, so "Album" gets "Album description".
        BoardModel board = new BoardModel(name, name + " description");
        List<FileModel> list = new ArrayList<>();
        for (String f : files) {
            FileModel fileModel = new FileModel(file(f).getAbsolutePath());
            // The suffix test is case-sensitive: "sea.jpg" gives image, "clip.mp4" gives video,
            // and "notes.txt" or "A.JPG" give file.
            fileModel.setType(f.endsWith(".jpg") ? "image" : f.endsWith(".mp4") ? "video" : "file");
            list.add(fileModel);
        }
        // A board made with no file names is saved without addFileModelList ever being called.
        if (!list.isEmpty()) board.addFileModelList(list);
        // The board is saved before it is returned; callers pass its getId() to stored() to read
        // the saved copy back.
        new RealmBoardController().save(board);
        return board;
    }

    /**
     * Reads a fresh copy from Realm by id, so a test sees changes the app made after the board was
     * built, such as a file removed from it.
     */
    public static BoardModel stored(long id) {
        return new RealmBoardController().getBoardModel(id);
    }

    public static MainActivity startOnBoardsTab() {
        grantStorage();
        // setup() takes the activity through create, start, resume and visible, so the tab
        // fragments exist before the pager is switched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Pager position 1 is the Boards tab; idling lets BoardFragment finish its pending work
        // before the activity is handed back.
        idle();
        return main;
    }

    public static BoardFragment boards(MainActivity main) {
        // Returns the first attached BoardFragment found, whatever its index; if none is attached,
        // the AssertionError fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BoardFragment) return (BoardFragment) f;
        }
        throw new AssertionError("Boards tab not found");
    }

    /** The i-th board row, laid out so its preview cells exist. */
    public static View row(MainActivity main, int i) {
        RecyclerView list = boards(main).getView().findViewById(R.id.recyclerView);
        // An explicit measure and layout at exactly 1080 by 5000 pixels makes the RecyclerView
        // create and bind its child views; with the list unscrolled, child i is the row at adapter
        // position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // Null when the list has fewer than i + 1 laid-out children.
        return list.getChildAt(i);
    }

    public static String text(View parent, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view with that id exists under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps OK in the latest confirm dialog. */
    public static void confirm() {
        // Acts on the most recently created dialog, so it must directly follow the tap that opened
        // the confirm dialog; the idle afterwards lets the deletion and any finish() take effect.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        idle();
    }

    /** The text a share chooser carries. */
    public static String sharedText(Intent chooser) {
        // The chooser wraps the actual send intent in EXTRA_INTENT, and the text is read from that
        // inner intent; a chooser without one throws NullPointerException.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
