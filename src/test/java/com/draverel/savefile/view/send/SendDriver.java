package com.draverel.savefile.view.send;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draverel.savefile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the send tests: files of random bytes, waiting on the main looper while transfer
 * threads run, and tapping list rows by text.
 */
final class SendDriver {
    private SendDriver() {
    }

    static void idle() {
        // Advances the looper clock by 2 s, so posts delayed by up to 2 s also run, not only those
        // due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Runs the main looper until done holds, 15 s at most. */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Wall-clock time, not looper time, because the transfer threads run in real time.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // idle() runs only what is already due; the sleep gives the other threads time to post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static File randomFile(File file, int size) throws IOException {
        // Makes missing folders, so nested paths such as DCIM/photo.jpg work.
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // Seeded with the size, so the same size always gives the same bytes.
        new Random(size).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row of list that shows text in the view textId. */
    static void tapRow(RecyclerView list, int textId, String text) {
        // Only rows laid out now are children; a row scrolled off screen is reported as not
        // listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
                row.performClick();
                idle();
                return;
            }
        }
        fail(text + " not listed");
    }
}
