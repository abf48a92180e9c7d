package com.draverel.savefile.custom;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.draverel.savefile.R;
import com.draverel.savefile.view.main.MainActivity;
import com.draverel.savefile.view.myitem.MyItemFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives My items as a user: the add button, a button of the add sheet, and the result of the
 * screen that button started.
 */
public final class MyItemsDriver {
    public final MainActivity main;

    public MyItemsDriver() {
        // Granted before MainActivity is built, so it starts with both storage permissions held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup before any test step.
        idle();
    }

    public static void idle() {
        // Also moves the clock past the one-tap-a-second guards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public MyItemFragment myItems() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyItemFragment) return (MyItemFragment) f;
        }
        // Fails the test at once instead of returning null.
        throw new AssertionError("My items tab not found");
    }

    /**
     * Opens the add sheet and taps buttonId in it; returns the screen that tap started.
     */
    public ShadowActivity.IntentForResult tapInAddSheet(int buttonId) {
        // The fragment is looked up afresh on each tap.
        myItems().getView().findViewById(R.id.btnAdd).performClick();
        idle();
        myItems().getBottomSheetAddNewItem().getView().findViewById(buttonId).performClick();
        idle();
        // Null when the tap started nothing; one test relies on that.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * Hands the finished screen's result to MainActivity, as the system does.
     */
    public void deliver(ShadowActivity.IntentForResult started, Activity finished) {
        // started.intent is what lets Robolectric match the result to its request code.
        shadowOf(main).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }
}
