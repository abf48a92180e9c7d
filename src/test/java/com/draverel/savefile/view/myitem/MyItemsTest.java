/*
 * Runs the My items tab as a user would, through MainActivity and the screens it opens, with
 * storage permissions granted before each test. Items are FileSelectedModel records kept by
 * RealmFileSelectedController. Tests seed them with save(), start MainActivity and tap through
 * sheets, dialogs and detail screens. They then check Realm, the list adapter, share intents and
 * the files written under firebase-storage in the app files directory. Because started activities
 * are only recorded, open() builds the next one from its recorded intent while pausing and
 * stopping MainActivity, and back() returns its result and restarts MainActivity; back() needs a
 * preceding open(), since it reuses the intent open() kept in started.
 */
package com.draverel.savefile.view.myitem;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.Manifest;
import android.os.Looper;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draverel.savefile.R;
import com.draverel.savefile.model.FileSelectedModel;
import com.draverel.savefile.realm.RealmFileSelectedController;
import com.draverel.savefile.util.TextFileUtils;
import com.draverel.savefile.view.bottomsheet.BottomSheetSendFiles;
import com.draverel.savefile.view.dialog.DialogCustom;
import com.draverel.savefile.view.dialog.DialogItemAdded;
import com.draverel.savefile.view.dialog.DialogItemFileSelectedOption;
import com.draverel.savefile.view.main.MainActivity;
import com.draverel.savefile.view.myitem.detail.FileDetailImageActivity;
import com.draverel.savefile.view.myitem.detail.FileDetailVideoActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My items as a user taps through it. Uploads land in the storage stand-in's folder. */
@RunWith(RobolectricTestRunner.class)
public class MyItemsTest {
    private Context app;
    /**
     * Set by start(); tests that never call start() leave it and main null, so they must not use
     * open(), back(), find() or list().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The request open() consumed most recently; back() delivers the result against its intent.
     */
    private ShadowActivity.IntentForResult started;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so every screen a test creates sees storage
        // permissions as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * setup() runs the whole create-to-resume sequence; calling start() again after destroying the
     * previous controller simulates a relaunch.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    private static void idle() {
        // Also moves the clock past the one-tap-a-second guards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private MyItemFragment myItems() {
        // Assumes My items is the first fragment the manager lists; the cast fails if another
        // fragment comes first.
        return (MyItemFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    private View find(int id) {
        return myItems().getView().findViewById(id);
    }

    private RecyclerView list() {
        return (RecyclerView) find(R.id.recyclerView);
    }

    private ShadowActivity.IntentForResult tapInAddSheet(int buttonId) {
        tap(find(R.id.btnAdd));
        // The add sheet's button is looked up only after the first tap has shown the sheet;
        // callers whose button starts nothing ignore the returned request.
        tap(myItems().getBottomSheetAddNewItem().getView().findViewById(buttonId));
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** The last tap started this screen over My items: the system pauses and stops My items. */
    private <T extends Activity> T open(Class<T> screen) {
        // Popping the request here means a later call sees the next one.
        started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // MainActivity is paused before the new screen is built and stopped after it, matching the
        // order Android follows when one activity covers another.
        controller.pause();
        T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        controller.stop();
        idle();
        return activity;
    }

    /** The screen finished: its result comes back and My items shows again. */
    private void back(Activity finished) {
        assertTrue(finished.isFinishing());
        // The finished screen's result code and data are delivered against the same intent open()
        // recorded.
        shadowOf(main).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // restart() runs onRestart and onStart, and resume() then runs onResume, so any refresh My
        // items does on returning happens before the checks that follow.
        controller.restart().resume();
        idle();
    }

    private File file(String name, String text) throws Exception {
        // Written as UTF-8 into the app's internal files directory, not external storage; an
        // existing file with that name is overwritten.
        File file = new File(app.getFilesDir(), name);
        FileUtils.writeStringToFile(file, text, "UTF-8");
        return file;
    }

    private static FileSelectedModel save(String type, String uri, String url) {
        // The id comes from System.nanoTime(), which never decreases within a run. Note that the
        // constructor takes uri, url, type after the id, while this helper takes type first.
        FileSelectedModel model = new FileSelectedModel(System.nanoTime(), uri, url, type);
        new RealmFileSelectedController().save(model);
        return model;
    }

    private static List<FileSelectedModel> items() {
        // Null rather than an empty list once every item has been deleted, as the delete test
        // checks.
        return new RealmFileSelectedController().getFileSelectedModels();
    }

    private int uploads() {
        // Counts files at any depth under files/firebase-storage, where uploads land in these
        // tests, or 0 if the folder was never created; a repeated upload of the same item would
        // raise the count.
        File bucket = new File(app.getFilesDir(), "firebase-storage");
        return bucket.exists() ? FileUtils.listFiles(bucket, null, true).size() : 0;
    }

    /** The text of the next share started (a chooser around ACTION_SEND); screens started before it are passed over. */
    private static String shared(Activity activity) {
        // Pops started activities until one carries ACTION_CHOOSER; running out fails with
        // "nothing shared" instead of a NullPointerException.
        Intent chooser;
        do {
            chooser = shadowOf(activity).getNextStartedActivity();
            assertNotNull("nothing shared", chooser);
        } while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static View row(RecyclerView list, int position) {
        // Finds the holder by adapter position; a position without a bound holder gives null and a
        // NullPointerException, so the row must be laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View view) {
        // Every tap idles afterwards, which also puts two simulated seconds between consecutive
        // taps.
        view.performClick();
        idle();
    }

    private static void confirm() {
        // Acts on the most recent dialog, so it must directly follow the tap that opened the
        // confirm dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
    }

    @Test
    public void photoFromCameraAppIsSavedAsImageItem() throws Exception {
        // Registers an activity that answers ACTION_IMAGE_CAPTURE in the default category, so the
        // camera button finds an app to start.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        start();

        ShadowActivity.IntentForResult capture = tapInAddSheet(R.id.btnCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The output Uri comes from EXTRA_OUTPUT, and the test writes four bytes to it as the
        // photo.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The result carries null data, so the app has to find the photo through the Uri it passed
        // in EXTRA_OUTPUT.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();

        assertEquals(1, items().size());
        assertEquals("image", items().get(0).getType());
        assertEquals(output.toString(), items().get(0).getUri());
        // The four written bytes must reappear in a file named after the Uri's last path segment,
        // under Pictures in the external files directory.
        assertEquals(4, new File(app.getExternalFilesDir(null), "Pictures/" + output.getLastPathSegment()).length());
        assertEquals(1, list().getAdapter().getItemCount());
        // Saving ends with a DialogItemAdded as the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogItemAdded);
    }

    @Test
    public void clipboardTextIsSavedAndShownEmptyClipboardShowsDialog() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is set before start() so it is already present when the clipboard button reads
        // it.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "meet at 5"));
        start();

        tapInAddSheet(R.id.btnClipboard);
        assertEquals("clipboard", items().get(0).getType());
        // The item's uri is the path of a text file holding the clip, read back through
        // TextFileUtils.
        assertEquals("meet at 5", TextFileUtils.getTextFromFile(items().get(0).getUri()));
        assertEquals("meet at 5", ((TextView) row(list(), 0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.lnEmpty).getVisibility());

        // With the clipboard cleared, the same button shows a DialogCustom and saves nothing, so
        // one item remains.
        clipboard.clearPrimaryClip();
        tapInAddSheet(R.id.btnClipboard);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogCustom && dialog.isShowing());
        assertEquals("Clipboard is empty !", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(1, items().size());
    }

    @Test
    public void savedItemsShowAfterRestartAndImageOpensDetail() throws Exception {
        // Seeded directly in Realm; the clipboard item added next follows it, so the image is at
        // position 0 and the text at position 1.
        FileSelectedModel image = save("image", file("beach.jpg", "jpeg").getAbsolutePath(), null);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "hello"));
        start();
        tapInAddSheet(R.id.btnClipboard);
        // Destroying this activity and starting a new one shows both items come back from Realm,
        // not from the old activity's state.
        controller.pause().stop().destroy();

        start();
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("hello", ((TextView) row(list(), 1).findViewById(R.id.tvContent)).getText().toString());
        tap(row(list(), 0));
        FileDetailImageActivity detail = open(FileDetailImageActivity.class);
        // The detail screen is started with request code 163 and the item id under the extra key
        // "put_string"; the title it then shows is that item's file name.
        assertEquals(163, started.requestCode);
        assertEquals(image.getId(), started.intent.getLongExtra("put_string", 0));
        assertEquals("beach.jpg", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        // Back finishes the detail screen without deleting anything, so both items are still
        // listed afterwards.
        tap(detail.findViewById(R.id.btnBack));
        back(detail);
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void shareUploadsOnceNotifiesAndReusesTheLink() throws Exception {
        // A file item with no url yet, so the first share has to upload it.
        save("file", file("notes.pdf", "pdf").getAbsolutePath(), null);
        start();

        tap(row(list(), 0));
        DialogItemFileSelectedOption dialog = (DialogItemFileSelectedOption) ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.btnShare));
        String link = shared(main);
        assertTrue(link, link.startsWith("file://") && link.contains("/firebase-storage/Files/"));
        assertEquals(link, items().get(0).getUrl());
        assertEquals(1, uploads());
        // Completion is also announced through a notification.
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Upload complete !!", shadowOf(notice).getContentTitle().toString());

        // A second share reuses the stored url: the same link comes back and the upload count
        // stays at one.
        tap(row(list(), 0));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnShare));
        assertEquals(link, shared(main));
        assertEquals(1, uploads());
    }

    /** Glide decodes off the main thread: waits for the view to show a picture that isn't the square placeholder. */
    private static void assertShowsAWidePicture(ImageView view) throws InterruptedException {
        // Polls up to 50 times, 100 ms apart, for about five seconds in all, draining the main
        // looper each round so Glide's result is delivered; a 20 by 10 picture has unequal sides
        // and ends the wait.
        for (int i = 0; i < 50; i++) {
            Drawable shown = view.getDrawable();
            if (shown != null && shown.getIntrinsicWidth() != shown.getIntrinsicHeight()) return;
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("the uploaded copy never showed");
    }

    @Test
    public void anImageWhoseFileIsGoneShowsItsUploadedCopy() throws Exception {
        File copy = new File(app.getFilesDir(), "copy.png");
        try (OutputStream out = new FileOutputStream(copy)) {
            // A 20 by 10 PNG, wider than tall, so it can be told apart from a placeholder with
            // equal sides.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The item's path points at a file that is never created, while its url points at the PNG,
        // so the wide picture can only come from the url.
        save("image", new File(app.getFilesDir(), "gone.jpg").getAbsolutePath(), Uri.fromFile(copy).toString());
        start();
        assertShowsAWidePicture(row(list(), 0).findViewById(R.id.imgThumb));

        // The same fallback is then checked in SendFileActivity's list and in the image detail
        // screen.
        tap(find(R.id.btnSelectToShare));
        SendFileActivity send = open(SendFileActivity.class);
        assertShowsAWidePicture(row(send.findViewById(R.id.recyclerView), 0).findViewById(R.id.imgThumb));
        tap(send.findViewById(R.id.btnBack));
        back(send);

        tap(row(list(), 0));
        assertShowsAWidePicture(open(FileDetailImageActivity.class).findViewById(R.id.image));
    }

    @Test
    public void imageDetailShareUploadsOnceThenReusesTheLink() throws Exception {
        FileSelectedModel image = save("image", file("cat.jpg", "jpeg").getAbsolutePath(), null);
        // The detail screen is built directly from an intent carrying the item id, without
        // MainActivity.
        Intent intent = new Intent(app, FileDetailImageActivity.class).putExtra("put_string", image.getId());
        FileDetailImageActivity detail = Robolectric.buildActivity(FileDetailImageActivity.class, intent).setup().get();

        tap(detail.findViewById(R.id.btnShare));
        String link = shared(detail);
        // Images are uploaded into an Images folder, whereas plain files go into Files.
        assertTrue(link, link.contains("/firebase-storage/Images/"));
        assertEquals(link, items().get(0).getUrl());
        // The second share reuses the link saved on the item rather than uploading again.
        tap(detail.findViewById(R.id.btnShare));
        assertEquals(link, shared(detail));
        assertEquals(1, uploads());
    }

    @Test
    public void offlineShareUploadsNothing() throws Exception {
        FileSelectedModel video = save("video", file("clip.mp4", "mp4").getAbsolutePath(), null);
        // A null active network makes the share path report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, FileDetailVideoActivity.class).putExtra("put_string", video.getId());
        FileDetailVideoActivity detail = Robolectric.buildActivity(FileDetailVideoActivity.class, intent).setup().get();

        tap(detail.findViewById(R.id.btnShare));
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // No chooser or other activity is started, nothing is uploaded, and the item's url stays
        // null.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(0, uploads());
        assertNull(items().get(0).getUrl());
    }

    @Test
    public void sendSheetUploadsPickedFileAndSavesItWithItsLink() throws Exception {
        start();
        tap(find(R.id.btnSendFile));
        BottomSheetSendFiles sheet = myItems().getBottomSheetSendFiles();
        tap(sheet.getView().findViewById(R.id.btnFiles));
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        // The Files button's picker request code is pinned at 126.
        assertEquals(126, chooser.requestCode);

        File picked = file("report.txt", "quarterly");
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        String link = shared(main);
        assertTrue(link, link.contains("/firebase-storage/Files/"));
        assertEquals(1, items().size());
        assertEquals(link, items().get(0).getUrl());
        assertEquals("file", items().get(0).getType());
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void selectToShareWithNothingSavedOffersTheAddSheet() {
        FileSelectedModel gone = save("clipboard", TextFileUtils.createFile("x"), null);
        start();
        // Removed elsewhere (as the screenshot overlay does) while the button still shows.
        new RealmFileSelectedController().deleteItem(gone.getId());

        tap(find(R.id.btnSelectToShare));
        SendFileActivity send = open(SendFileActivity.class);
        // With nothing left to list, SendFileActivity has already finished with result code 137
        // before any tap.
        assertEquals(137, shadowOf(send).getResultCode());
        back(send);

        // Back on My items, that result makes the tab ask whether to add a file, and confirming
        // opens the add sheet.
        assertEquals("You have not added files to share yet. Do you want to add a new file ?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
        confirm();
        assertTrue(myItems().getBottomSheetAddNewItem().isAdded());
    }

    @Test
    public void selectToShareUploadsCheckedItemsAndSharesBothLinks() throws Exception {
        save("image", file("dog.jpg", "jpeg").getAbsolutePath(), null);
        // This item already has a url, so sharing it must not upload again.
        save("file", file("a.pdf", "pdf").getAbsolutePath(), "https://example.com/a.pdf");
        // Listed in the send screen but left unchecked.
        save("clipboard", TextFileUtils.createFile("skip me"), null);
        start();

        tap(find(R.id.btnSelectToShare));
        SendFileActivity send = open(SendFileActivity.class);
        RecyclerView rows = send.findViewById(R.id.recyclerView);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Tapping checks rows 0 and 1; row 2 stays unchecked.
        tap(row(rows, 0));
        tap(row(rows, 1));
        tap(send.findViewById(R.id.btnShare));

        // The shared text has one link per line in list order: first the fresh upload for dog.jpg,
        // then the stored a.pdf url, so only one upload happens.
        String[] links = shared(send).split("\n");
        assertEquals(2, links.length);
        assertTrue(links[0], links[0].contains("/firebase-storage/Images/"));
        assertEquals("https://example.com/a.pdf", links[1]);
        assertEquals(1, uploads());
        assertEquals(links[0], items().get(0).getUrl());
        // The unchecked clipboard item keeps a null url.
        assertNull(items().get(2).getUrl());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        back(send);
        assertEquals(3, list().getAdapter().getItemCount());
    }

    @Test
    public void deleteAfterConfirmingAndEmptyStateAfterTheLast() throws Exception {
        save("image", file("sun.jpg", "jpeg").getAbsolutePath(), null);
        save("clipboard", TextFileUtils.createFile("bye"), null);
        start();

        // The image opens its detail screen, where delete plus confirm finishes it with RESULT_OK.
        tap(row(list(), 0));
        FileDetailImageActivity detail = open(FileDetailImageActivity.class);
        tap(detail.findViewById(R.id.btnDelete));
        confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        back(detail);
        assertEquals(1, items().size());
        assertEquals(1, list().getAdapter().getItemCount());
        // The remaining clipboard row opens a dialog rather than a detail screen, and its delete
        // button also asks for confirmation.
        tap(row(list(), 0));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete));
        confirm();
        // With the last item gone, items() is null, the adapter is empty and the empty view shows.
        assertNull(items());
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lnEmpty).getVisibility());
    }
}
