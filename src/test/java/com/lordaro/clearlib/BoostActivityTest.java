/*
 * Runs the junk cleaner through Robolectric. BoostActivity scans the sandbox's external storage,
 * deletes junk files and empty top-level folders, and starts SimpleActivity for a result. The
 * Config it passes carries the cleaned size and the animation time. When the animation ends,
 * SimpleActivity starts DoneActivity, which tells the size, and its result finishes BoostActivity.
 * With nothing to clean, BoostActivity goes straight to DoneActivity. Two plain tests cover
 * CleanBubble's final step and StorageUtil.format's units.
 */
package com.lordaro.clearlib;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.lordaro.clearlib.utils.StorageSize;
import com.lordaro.clearlib.utils.StorageUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clean junk: BoostActivity scans external storage, deletes, then the bubble and done screens. */
@RunWith(RobolectricTestRunner.class)
public class BoostActivityTest {
    private File root;

    @Before
    public void setUp() {
        // The scan runs at once on the calling thread; its result still comes back through the looper.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        root = Environment.getExternalStorageDirectory();
        // The storage folder may not exist yet in a fresh sandbox; the second test also deletes
        // it.
        root.mkdirs();
    }

    private File file(String path, int bytes) throws Exception {
        File file = new File(root, path);
        // Writes zero bytes; commons-io creates the missing parent folders too.
        FileUtils.writeByteArrayToFile(file, new byte[bytes]);
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void junkIsDeletedAndTheCleanedSizeIsShown() throws Exception {
        // 100 + 2000 + 3000 = 5100 junk bytes, the starting value of expected.
        File[] junk = {file("app.log", 100), file("Download/part.tmp", 2000), file("Android/data/x/img.cache", 3000)};
        // Names close to the junk ones that must survive: a .jpg in Download, and the upper-case
        // .LOG shows that the match is case-sensitive.
        File[] kept = {file("notes.txt", 10), file("Download/photo.jpg", 10), file("Upper.LOG", 10)};
        File empty = new File(root, "Empty");
        empty.mkdirs();
        long expected = 5100;
        // Empty top-level folders are counted too, at whatever length the file system reports for
        // a directory, so the test reads the length instead of fixing a number.
        for (File top : root.listFiles()) {
            if (top.isDirectory() && top.list().length == 0) expected += top.length();
        }

        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        // The inline executor runs the scan at once, but its result arrives through the looper.
        idle();
        for (File f : junk) assertFalse(f.getPath(), f.exists());
        for (File f : kept) assertTrue(f.getPath(), f.exists());
        assertFalse(empty.exists());

        ShadowActivity.IntentForResult started = shadowOf(boost).getNextStartedActivityForResult();
        assertEquals(SimpleActivity.class.getName(), started.intent.getComponent().getClassName());
        Config config = (Config) started.intent.getSerializableExtra("KEY_PARAMS1");
        assertEquals(expected, config.junkSize);
        StorageSize size = StorageUtil.convertStorageSize(expected);
        assertEquals(size.suffix, ((TextView) boost.findViewById(R.id.suffix)).getText().toString());
        // The counter shows kilobytes: with 5100 bytes alone it would read about 4.98.
        assertEquals(expected / 1024f, Float.parseFloat(((CounterView) boost.findViewById(R.id.text_result)).getText().toString()), 0.01);

        // The bubbles run for the configured time, then the done screen tells the size.
        SimpleActivity simple = Robolectric.buildActivity(SimpleActivity.class, started.intent).setup().get();
        assertEquals(StorageUtil.format(expected), ((TextView) simple.findViewById(R.id.clean_size)).getText().toString());
        // Runs the looper for exactly the configured bubble time; SimpleActivity must then be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(config.duration));
        assertTrue(simple.isFinishing());
        Intent doneIntent = shadowOf(simple).getNextStartedActivity();
        DoneActivity done = Robolectric.buildActivity(DoneActivity.class, doneIntent).setup().get();
        assertEquals(StorageUtil.format(expected) + " cleaned", ((TextView) done.findViewById(R.id.clean_done_text)).getText().toString());

        // Hands SimpleActivity's result code back to BoostActivity, which then finishes.
        shadowOf(boost).receiveResult(started.intent, shadowOf(simple).getResultCode(), null);
        assertTrue(boost.isFinishing());
    }

    @Test
    public void nothingToCleanOrNoStorageOpensTheDoneScreen() throws Exception {
        // Only a file that is not junk, so the scan finds nothing to delete.
        file("notes.txt", 10);
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        idle();
        assertTrue(boost.isFinishing());
        Intent next = shadowOf(boost).getNextStartedActivity();
        assertEquals(DoneActivity.class.getName(), next.getComponent().getClassName());
        DoneActivity done = Robolectric.buildActivity(DoneActivity.class, next).setup().get();
        assertEquals("Your phone is already clean", ((TextView) done.findViewById(R.id.clean_done_text)).getText().toString());

        // Storage that isn't mounted lists nothing, and the scan finds nothing either.
        FileUtils.deleteDirectory(root);
        boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        idle();
        // With storage gone, the second scan also ends at DoneActivity.
        assertEquals(DoneActivity.class.getName(), shadowOf(boost).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBubbleWhoseLastStepOvershootsStopsAtTheCentre() {
        CleanBubble bubble = new CleanBubble();
        bubble.cx = 3;
        bubble.cy = 4;
        bubble.distance = 5;
        bubble.decrement = 3;
        // Starting 5 from the centre in steps of 3, the second step would overshoot by 1; the
        // bubble must stop at (0, 0) instead.
        bubble.decrease();
        bubble.decrease();
        assertEquals(0, bubble.cx, 0);
        assertEquals(0, bubble.cy, 0);
    }

    @Test
    public void sizesTakeTheLargestUnitOfAtLeastOne() {
        // 1023 stays in bytes, 1024 is the first KB, 1536 KB is 1.50 MB, and 2 GiB is 2.00 GB,
        // always with two decimals.
        assertEquals("1023.00 B", StorageUtil.format(1023));
        assertEquals("1.00 KB", StorageUtil.format(1024));
        assertEquals("1.50 MB", StorageUtil.format(1536L * 1024));
        assertEquals("2.00 GB", StorageUtil.format(2L * 1024 * 1024 * 1024));
    }
}
