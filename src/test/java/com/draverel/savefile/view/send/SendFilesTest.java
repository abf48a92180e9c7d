/*
 * End-to-end checks of the send screens under Robolectric, starting with files picked in
 * SendFilesActivity's tabs. RadarScanActivity sends them to a ReceiveActivity running in the same
 * test, and the history screen then lists them. The test files hold real bytes, written under the
 * sandbox's external storage by SendDriver.randomFile. While transfer threads work, the main
 * looper is run by hand through idle and waitFor. Other tests cover a send with no receiver, back
 * handling in MainActivity's send tab, selections surviving RecyclerView recycling, and the
 * installed-apps tab.
 */
package com.draverel.savefile.view.send;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draverel.savefile.FakeImages;
import com.draverel.savefile.R;
import com.draverel.savefile.dialog.RateDialog;
import com.draverel.savefile.view.history.HistoryActivity;
import com.draverel.savefile.view.main.MainActivity;
import com.draverel.savefile.view.send.sdk.cache.Cache;
import com.selrilio.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.draverel.savefile.view.send.SendDriver.idle;
import static com.draverel.savefile.view.send.SendDriver.randomFile;
import static com.draverel.savefile.view.send.SendDriver.tapRow;
import static com.draverel.savefile.view.send.SendDriver.text;
import static com.draverel.savefile.view.send.SendDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendFilesTest {
    /**
     * External storage root of the sandbox; every test file is created below it.
     */
    private File root;

    @Before
    public void setUp() {
        System.setProperty("free.server", "127.0.0.1");
        // Cache.selectedList is static, so without this a selection made in one test would still
        // be there in the next.
        Cache.selectedList.clear();
        root = Environment.getExternalStorageDirectory();
    }

    @Test
    public void checkedFilesArriveThroughReceiverAndHistoryListsThem() throws Exception {
        // Random contents, so the byte-for-byte comparison below catches a truncated or altered
        // copy.
        File doc = randomFile(new File(root, "notes.txt"), 3000);
        File photo = randomFile(new File(root, "DCIM/photo.jpg"), 200000);
        // Registers the photo with FakeImages, so it can be the first cell of the image grid
        // tapped below.
        FakeImages.install(photo.getPath());
        // The receiver is set up before any sending starts, so it is already waiting when the
        // radar screen begins.
        ActivityController<ReceiveActivity> receiving = Robolectric.buildActivity(ReceiveActivity.class).setup();
        try {
            SendFilesActivity send = Robolectric.buildActivity(SendFilesActivity.class).setup().get();
            // Lets the file list finish loading before the notes.txt row is looked up.
            idle();
            tapRow(send.findViewById(R.id.sendFileList), R.id.sendName, "notes.txt");
            ((ViewPager) send.findViewById(R.id.pager)).setCurrentItem(4);
            idle();
            ((RecyclerView) send.findViewById(R.id.sendImageGrid)).getChildAt(0).performClick();
            idle();
            // One row from the file list plus one image cell gives the count of 2.
            assertEquals("2", text(send, R.id.tvCount));

            send.findViewById(R.id.btnSendFile).performClick();
            // Robolectric records the launch without running it, so the radar screen is built from
            // this intent.
            Intent started = shadowOf(send).getNextStartedActivity();
            assertEquals(RadarScanActivity.class.getName(), started.getComponent().getClassName());
            RadarScanActivity radar = Robolectric.buildActivity(RadarScanActivity.class, started).setup().get();
            ReceiveActivity receiver = receiving.get();
            // Both screens report on their own, so the test waits for the final status on each
            // end.
            waitFor("both ends done", () -> text(radar, R.id.sendStatus).equals("All 2 files sent")
                    && text(receiver, R.id.sendStatus).equals("2 files received from Translater"));

            File inbox = new File(root, "Share_AnyFile");
            assertArrayEquals(Files.readAllBytes(doc.toPath()), Files.readAllBytes(new File(inbox, "notes.txt").toPath()));
            assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(inbox, "photo.jpg").toPath()));

            HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
            RecyclerView list = history.findViewById(R.id.recyclerView);
            // History fills in asynchronously, so the test waits until the adapter exists and
            // holds both transfers.
            waitFor("history", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        } finally {
            // In finally, so the receiving screen is torn down even when an assertion fails.
            receiving.destroy();
        }
    }

    @Test
    public void withNoReceiverTheRadarReportsTheFailure() throws Exception {
        // Fills the shared selection directly instead of picking through the UI.
        P2PFileInfo info = new P2PFileInfo();
        info.name = "a.txt";
        info.path = randomFile(new File(root, "a.txt"), 10).getPath();
        Cache.selectedList.add(info);
        ActivityController<RadarScanActivity> radar = Robolectric.buildActivity(RadarScanActivity.class,
                new Intent().putExtra("name", "Translater")).setup();
        // No ReceiveActivity is running, so the transfer can only fail; the status starts with
        // this prefix, followed by the reason.
        waitFor("failure", () -> text(radar.get(), R.id.sendStatus).startsWith("Transfer failed: "));
        // Leaving the screen empties the list, so a retry sends each file once.
        radar.get().findViewById(R.id.btnBack).performClick();
        // Runs the full teardown, which the check below relies on to empty the list.
        radar.pause().stop().destroy();
        assertTrue(Cache.selectedList.isEmpty());
    }

    @Test
    public void backInTheSendTabGoesUpAFolderThenAsksToExit() throws Exception {
        randomFile(new File(root, "notes/memo.md"), 10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager tabs = main.findViewById(R.id.viewPager);
        tabs.setCurrentItem(2);
        idle();
        // Tab 2 is the send tab; opening the notes folder makes it the shown path.
        tapRow(main.findViewById(R.id.sendFileList), R.id.sendName, "notes");
        tabs.setCurrentItem(0);
        idle();
        // Back on tab 0 asks to exit at once, even though the send tab is still inside a folder.
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        ShadowDialog.getLatestDialog().dismiss();

        tabs.setCurrentItem(2);
        idle();
        assertEquals(new File(root, "notes").getPath(), text(main, R.id.sendPath));
        // On the send tab, the first back leaves notes for the root without showing the dialog.
        main.onBackPressed();
        assertEquals(root.getPath(), text(main, R.id.sendPath));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // At the root, back falls through to the exit dialog.
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void videosCheckedAtTheTopStayCheckedAfterScrollingDownAndBack() throws Exception {
        String[] videos = new String[30];
        // Thirty rows, so the list cannot show them all at once and rows get recycled while
        // scrolling.
        for (int i = 0; i < videos.length; i++) videos[i] = randomFile(new File(root, "Movies/v" + i + ".mp4"), 200).getPath();
        FakeImages.installVideos(videos);
        SendFilesActivity send = Robolectric.buildActivity(SendFilesActivity.class).setup().get();
        ViewPager pager = send.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        idle();
        // The list is taken from page 2's fragment rather than from send.findViewById, which would
        // search every page.
        RecyclerView list = ((SendFilesPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.recyclerView);
        int top = list.getChildCount();
        for (int i = 0; i < top; i++) list.getChildAt(i).performClick();
        list.scrollToPosition(videos.length - 1);
        idle();
        int bottom = list.getChildCount();
        for (int i = 0; i < bottom; i++) list.getChildAt(i).performClick();
        // Scrolling back rebinds the top rows into recycled views, so their checks must come from
        // the selection data, not from the views.
        list.scrollToPosition(0);
        idle();
        // top + bottom assumes the two visible sets share no row; each checked row counts once.
        assertEquals(String.valueOf(top + bottom), text(send, R.id.tvCount));
    }

    @Test
    public void appsTabListsAnInstalledAppAndItsSelectionCounts() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "org.example.notes";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.nonLocalizedLabel = "Notes";
        // A real file behind sourceDir, since the apps tab may read the package file.
        app.applicationInfo.sourceDir = randomFile(new File(root, "notes.apk"), 500).getPath();
        app.applicationInfo.publicSourceDir = app.applicationInfo.sourceDir;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);

        SendFilesActivity send = Robolectric.buildActivity(SendFilesActivity.class).setup().get();
        ((ViewPager) send.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        RecyclerView installed = send.findViewById(R.id.recyclerViewInstalled);
        // The apps list loads asynchronously; the extra idle lets its rows lay out before tapping.
        waitFor("apps listed", () -> installed.getAdapter().getItemCount() > 0);
        idle();
        tapRow(installed, R.id.tvAppName, "Notes");
        assertEquals("1", text(send, R.id.tvCount));
    }
}
