/*
 * Checks MyWindowManager's small floating window. createSmallWindow adds one FloatWindowSmallView
 * to the window manager at once. After a second of main-looper time, the window has removed
 * itself. Robolectric's window-manager shadow keeps the added views, which is what the test reads.
 */
package com.draverel.savefile.view.send.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    @Test
    public void smallWindowIsAddedAndRemovedAfterItsFlight() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));

        MyWindowManager.createSmallWindow(context, 10, 20, 300, 400, new ColorDrawable(0xff0000ff));
        assertTrue(MyWindowManager.isWindowShowing());
        List<View> shown = windows.getViews();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof FloatWindowSmallView);

        // One second of looper time covers the window's timed removal; afterwards isWindowShowing
        // and the shadow's view list must both report nothing shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(MyWindowManager.isWindowShowing());
        assertTrue(windows.getViews().isEmpty());
    }
}
