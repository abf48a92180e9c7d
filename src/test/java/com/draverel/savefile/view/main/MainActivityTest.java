/*
 * Covers what MainActivity does on start and when back is pressed. On start it shows three tabs
 * (My items, Boards and Send) with the empty view visible, starts ScreenshotService, and its
 * History and Clean menu items start HistoryActivity and BoostActivity. On back it shows a
 * RateDialog. Its cancel button only hides it, install opens the store page through an ACTION_VIEW
 * intent, and exit finishes the activity.
 */
package com.draverel.savefile.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.draverel.savefile.R;
import com.draverel.savefile.ScreenPrinter;
import com.draverel.savefile.dialog.RateDialog;
import com.draverel.savefile.service.ScreenshotService;
import com.draverel.savefile.view.history.HistoryActivity;
import com.google.android.material.tabs.TabLayout;
import com.lordaro.clearlib.BoostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Drains the main looper once after setup() without advancing the clock, unlike the two-second
     * idle in the other tests.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startsWithTabsEmptyItemsServiceAndMenu() {
        MainActivity activity = start();
        ScreenPrinter.print(activity);
        Application app = RuntimeEnvironment.getApplication();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("My items", tabs.getTabAt(0).getText().toString());
        assertEquals("Boards", tabs.getTabAt(1).getText().toString());
        assertEquals("Send", tabs.getTabAt(2).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnEmpty).getVisibility());

        // getNextStartedService pops the oldest service start recorded on the application during
        // setup.
        assertEquals(ScreenshotService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // clickMenuItem returns true when the activity handled the item; each resulting start is
        // then popped from the shadow's queue in order.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menuHistory));
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menuClean));
        assertEquals(BoostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsRateDialogWhoseExitFinishes() {
        MainActivity activity = start();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateDialog);
        assertTrue(dialog.isShowing());

        // Cancel only dismisses the dialog; the activity keeps running.
        dialog.findViewById(R.id.mTvCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The same dialog reference is tapped after this second back press, which relies on
        // MainActivity showing the one RateDialog instance again.
        activity.onBackPressed();
        dialog.findViewById(R.id.mBtInstall).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is a market: URI that names the app's own package id.
        assertEquals(Uri.parse("market://details?id=com.draverel.savefile"), store.getData());

        activity.onBackPressed();
        // Of the three buttons, only exit finishes the activity.
        dialog.findViewById(R.id.mTvExit).performClick();
        assertTrue(activity.isFinishing());
    }
}
