/*
 * Drives the real ScreenshotService: image paths are added to a fake MediaStore, a content change
 * is announced, and the service's observer runs on its own handler thread and then on the main
 * thread. Overlays that the service adds to the window manager are found by their loading view.
 * The tests tap the overlay buttons and check saving, deleting, sharing and closing against the
 * Realm store of selected files and the My Items list. Each test starts with a freshly built and
 * started service and a new MyItemsDriver from setUp.
 */
package com.draverel.savefile.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.draverel.savefile.FakeImages;
import com.draverel.savefile.R;
import com.draverel.savefile.custom.MyItemsDriver;
import com.draverel.savefile.model.FileSelectedModel;
import com.draverel.savefile.realm.RealmFileSelectedController;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screenshot popup through the real service, with MediaStore faked on the test side. The
 * class name leaves out "screenshot": Robolectric names its temp folder (storage root) after it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenPopupTest {

    private Context app;
    private MyItemsDriver driver;
    /**
     * Kept so tests can reach the service instance, its window manager and its private fields, and
     * can send more start commands.
     */
    private ServiceController<ScreenshotService> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FakeImages.install();
        driver = new MyItemsDriver();
        // The service is created and then started once with flags 0 and start id 1; the foreground
        // notification checked in the first test exists after this point.
        controller = Robolectric.buildService(ScreenshotService.class).create().startCommand(0, 1);
    }

    /** Runs the observer's own thread, then the main thread where it hands the overlay. */
    private void idleObserver() {
        // Both the observer and its handler are private fields read by reflection under these
        // exact names; renaming either field breaks every test here.
        Object observer = ReflectionHelpers.getField(controller.get(), "screenShotContentObserver");
        // The observer's looper must run first, because its work is what posts the overlay to the
        // main looper; idling them in the other order would leave the overlay unposted.
        shadowOf(((Handler) ReflectionHelpers.getField(observer, "mHandler")).getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new image file lands in the fake MediaStore and the change is announced. */
    private String newImage(String relativePath) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        FileUtils.writeStringToFile(file, "image bytes", "UTF-8");
        // The list's size serves as the new row's id in the announced Uri, so the first image is
        // announced as .../1 and the second as .../2.
        FakeImages.PATHS.add(file.getPath());
        app.getContentResolver().notifyChange(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(FakeImages.PATHS.size())), null);
        idleObserver();
        return file.getPath();
    }

    private List<View> overlays() {
        WindowManager wm = (WindowManager) controller.get().getSystemService(Context.WINDOW_SERVICE);
        List<View> out = new ArrayList<>();
        // Only windows containing a tvLoading view count as overlays, which keeps any other window
        // the service adds out of the counts.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.tvLoading) != null) out.add(view);
        }
        return out;
    }

    private void tap(View overlay, int id) {
        overlay.findViewById(id).performClick();
        // Runs the work queued by the click so that its effects are visible to the next assertion.
        MyItemsDriver.idle();
    }

    private int listed() {
        // Counts the adapter's items rather than laid-out children, so the result does not depend
        // on layout.
        RecyclerView list = driver.myItems().getView().findViewById(R.id.recyclerView);
        return list.getAdapter().getItemCount();
    }

    /** Shows the overlay and waits out its second: the screenshot is then saved. */
    private View screenshotSaved() throws Exception {
        // The Pictures/Screenshots folder is what the tests use to mark a screenshot;
        // otherImagesShowNothing uses a camera folder and gets no overlay.
        String path = newImage("Pictures/Screenshots/Screenshot_20240101.png");
        assertEquals(1, overlays().size());
        // An empty store reads as null, not as an empty list, so the save has not happened yet
        // while the overlay is showing.
        assertNull(new RealmFileSelectedController().getFileSelectedModels());
        // Advancing the main clock by one second runs the delayed save; afterwards exactly one
        // record holds the file path with type "image".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<FileSelectedModel> items = new RealmFileSelectedController().getFileSelectedModels();
        assertEquals(1, items.size());
        assertEquals(path, items.get(0).getUri());
        assertEquals("image", items.get(0).getType());
        return overlays().get(0);
    }

    @Test
    public void newScreenshotIsSavedToMyItemsAfterItsSecond() throws Exception {
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        assertEquals(0, listed());
        screenshotSaved();
        assertEquals(1, listed());
        // The empty-state panel hides once the list holds an item.
        assertEquals(View.GONE, driver.myItems().getView().findViewById(R.id.lnEmpty).getVisibility());
    }

    @Test
    public void deleteRemovesItAndClosesTheOverlay() throws Exception {
        View overlay = screenshotSaved();
        tap(overlay, R.id.btnDelete);
        // After Delete the store reads null again, the list is empty and the overlay is removed
        // from the window manager.
        assertNull(new RealmFileSelectedController().getFileSelectedModels());
        assertEquals(0, listed());
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void eachOfTwoOpenOverlaysActsOnItsOwnScreenshot() throws Exception {
        newImage("Pictures/Screenshots/Screenshot_1.png");
        String second = newImage("Pictures/Screenshots/Screenshot_2.png");
        // One wait of a second saves both, and both overlays stay open at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, overlays().size());
        // Deleting through the first overlay must remove only the first screenshot and leave the
        // second record.
        tap(overlays().get(0), R.id.btnDelete);
        List<FileSelectedModel> items = new RealmFileSelectedController().getFileSelectedModels();
        assertEquals(1, items.size());
        assertEquals(second, items.get(0).getUri());
    }

    @Test
    public void shareUploadsAndSharesTheLink() throws Exception {
        View overlay = screenshotSaved();
        tap(overlay, R.id.btnShare);
        String url = new RealmFileSelectedController().getFileSelectedModels().get(0).getUrl();
        // The stored url's path must be an existing file, which shows that the upload ran and its
        // link was saved on the record.
        assertTrue(new File(Uri.parse(url).getPath()).isFile());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, and that intent's EXTRA_TEXT is the stored link.
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void closingTheOverlayWhileItUploadsStillSharesTheLink() throws Exception {
        View overlay = screenshotSaved();
        // Clicked without running queued work, so the upload is still pending when Back closes the
        // overlay; the link must still be stored and the chooser still started.
        overlay.findViewById(R.id.btnShare).performClick();
        tap(overlay, R.id.btnBack);
        assertTrue(overlays().isEmpty());
        assertNotNull(new RealmFileSelectedController().getFileSelectedModels().get(0).getUrl());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void otherImagesShowNothing() throws Exception {
        newImage("DCIM/Camera/IMG_20240101.jpg");
        MyItemsDriver.idle();
        assertTrue(overlays().isEmpty());
        assertNull(new RealmFileSelectedController().getFileSelectedModels());
    }

    @Test
    public void sameScreenshotTwiceShowsOneOverlay() throws Exception {
        // The service is started a second time, and the same screenshot is announced twice, first
        // by its row Uri and then by the collection Uri; exactly one overlay may result.
        controller.startCommand(0, 2);
        newImage("Pictures/Screenshots/screenshot_1.png");
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        idleObserver();
        assertEquals(1, overlays().size());
    }
}
