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
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.MyItemsDriver;
import com.draverel.savefile.model.FileSelectedModel;
import com.draverel.savefile.realm.RealmFileSelectedController;
import com.draverel.savefile.util.TextFileUtils;
import com.draverel.savefile.view.bottomsheet.BottomSheetSendFiles;
import com.draverel.savefile.view.dialog.DialogCustom;
import com.draverel.savefile.view.dialog.DialogItemAdded;
import com.draverel.savefile.view.dialog.DialogItemFileSelectedOption;
import com.draverel.savefile.view.myitem.detail.FileDetailImageActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My items as a user taps through it (J3, J5-J10). Uploads land in the storage stand-in's folder. */
@RunWith(RobolectricTestRunner.class)
public class MyItemsTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private File file(String name, String text) throws Exception {
        File file = new File(app.getFilesDir(), name);
        FileUtils.writeStringToFile(file, text, "UTF-8");
        return file;
    }

    private static FileSelectedModel save(String type, String uri, String url) {
        FileSelectedModel model = new FileSelectedModel(System.nanoTime(), uri, url, type);
        new RealmFileSelectedController().save(model);
        return model;
    }

    private static List<FileSelectedModel> items() {
        return new RealmFileSelectedController().getFileSelectedModels();
    }

    private int uploads() {
        File bucket = new File(app.getFilesDir(), "firebase-storage");
        return bucket.exists() ? FileUtils.listFiles(bucket, null, true).size() : 0;
    }

    /** The text of the share started from the activity (a chooser around ACTION_SEND). */
    private static String shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static RecyclerView list(MyItemsDriver driver) {
        return driver.myItems().getView().findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View view) {
        view.performClick();
        MyItemsDriver.idle();
    }

    private static void confirm() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
    }

    @Test
    public void photoFromCameraAppIsSavedAsImageItem() throws Exception {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        MyItemsDriver driver = new MyItemsDriver();

        ShadowActivity.IntentForResult started = driver.tapInAddSheet(R.id.btnCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(driver.main).receiveResult(started.intent, Activity.RESULT_OK, null);
        MyItemsDriver.idle();

        assertEquals(1, items().size());
        assertEquals("image", items().get(0).getType());
        assertEquals(output.toString(), items().get(0).getUri());
        assertEquals(1, list(driver).getAdapter().getItemCount());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogItemAdded);
    }

    @Test
    public void clipboardTextIsSavedAndShownEmptyClipboardShowsDialog() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "meet at 5"));
        MyItemsDriver driver = new MyItemsDriver();

        driver.tapInAddSheet(R.id.btnClipboard);
        assertEquals("clipboard", items().get(0).getType());
        assertEquals("meet at 5", TextFileUtils.getTextFromFile(items().get(0).getUri()));
        assertEquals("meet at 5", ((TextView) row(list(driver), 0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, driver.main.findViewById(R.id.lnEmpty).getVisibility());

        clipboard.clearPrimaryClip();
        driver.tapInAddSheet(R.id.btnClipboard);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogCustom && dialog.isShowing());
        assertEquals("Clipboard is empty !", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(1, items().size());
    }

    @Test
    public void savedItemsShowAfterRestartAndImageOpensDetail() throws Exception {
        FileSelectedModel image = save("image", file("beach.jpg", "jpeg").getAbsolutePath(), null);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "hello"));
        new MyItemsDriver().tapInAddSheet(R.id.btnClipboard);

        MyItemsDriver driver = new MyItemsDriver();
        RecyclerView list = list(driver);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("hello", ((TextView) row(list, 1).findViewById(R.id.tvContent)).getText().toString());
        tap(row(list, 0));
        ShadowActivity.IntentForResult started = shadowOf(driver.main).getNextStartedActivityForResult();
        assertEquals(FileDetailImageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(163, started.requestCode);

        FileDetailImageActivity detail = Robolectric.buildActivity(FileDetailImageActivity.class, started.intent).setup().get();
        assertEquals("beach.jpg", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(detail.findViewById(R.id.image));
        tap(detail.findViewById(R.id.btnBack));
        assertTrue(detail.isFinishing());
        assertEquals(image.getId(), started.intent.getLongExtra("put_string", 0));
    }

    @Test
    public void shareUploadsOnceNotifiesAndReusesTheLink() throws Exception {
        save("file", file("notes.pdf", "pdf").getAbsolutePath(), null);
        MyItemsDriver driver = new MyItemsDriver();

        tap(row(list(driver), 0));
        DialogItemFileSelectedOption dialog = (DialogItemFileSelectedOption) ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.btnShare));
        String link = shared(driver.main);
        assertTrue(link, link.startsWith("file://") && link.contains("/firebase-storage/Files/"));
        assertEquals(link, items().get(0).getUrl());
        assertEquals(1, uploads());
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Upload complete !!", shadowOf(notice).getContentTitle().toString());

        tap(row(list(driver), 0));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnShare));
        assertEquals(link, shared(driver.main));
        assertEquals(1, uploads());
    }

    @Test
    public void imageDetailShareUploadsOnceThenReusesTheLink() throws Exception {
        FileSelectedModel image = save("image", file("cat.jpg", "jpeg").getAbsolutePath(), null);
        Intent intent = new Intent(app, FileDetailImageActivity.class).putExtra("put_string", image.getId());
        FileDetailImageActivity detail = Robolectric.buildActivity(FileDetailImageActivity.class, intent).setup().get();

        tap(detail.findViewById(R.id.btnShare));
        String link = shared(detail);
        assertTrue(link, link.contains("/firebase-storage/Images/"));
        assertEquals(link, items().get(0).getUrl());
        tap(detail.findViewById(R.id.btnShare));
        assertEquals(link, shared(detail));
        assertEquals(1, uploads());
    }

    @Test
    public void sendSheetUploadsPickedFileAndSavesItWithItsLink() throws Exception {
        MyItemsDriver driver = new MyItemsDriver();
        tap(driver.myItems().getView().findViewById(R.id.btnSendFile));
        BottomSheetSendFiles sheet = driver.myItems().getBottomSheetSendFiles();
        tap(sheet.getView().findViewById(R.id.btnFiles));
        ShadowActivity.IntentForResult started = shadowOf(driver.main).getNextStartedActivityForResult();
        assertEquals(126, started.requestCode);

        File picked = file("report.txt", "quarterly");
        shadowOf(driver.main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        MyItemsDriver.idle();
        shadowOf(driver.main).getNextStartedActivity(); // the file chooser
        System.err.println("DBG " + shadowOf(driver.main).peekNextStartedActivity() + " uploads=" + uploads() + " items=" + items());
        String link = shared(driver.main);
        assertTrue(link, link.contains("/firebase-storage/Files/"));
        assertEquals(1, items().size());
        assertEquals(link, items().get(0).getUrl());
        assertEquals("file", items().get(0).getType());
        assertEquals(1, list(driver).getAdapter().getItemCount());
    }

    @Test
    public void selectToShareWithNothingSavedOffersTheAddSheet() {
        FileSelectedModel gone = save("clipboard", TextFileUtils.createFile("x"), null);
        MyItemsDriver driver = new MyItemsDriver();
        // Removed elsewhere (as the screenshot overlay does) while the button still shows.
        new RealmFileSelectedController().deleteItem(gone.getId());

        tap(driver.myItems().getView().findViewById(R.id.btnSelectToShare));
        ShadowActivity.IntentForResult started = shadowOf(driver.main).getNextStartedActivityForResult();
        SendFileActivity send = Robolectric.buildActivity(SendFileActivity.class, started.intent).setup().get();
        assertEquals(137, shadowOf(send).getResultCode());
        assertTrue(send.isFinishing());
        driver.deliver(started, send);

        assertEquals("You have not added files to share yet. Do you want to add a new file ?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
        confirm();
        assertTrue(driver.myItems().getBottomSheetAddNewItem().isAdded());
    }

    @Test
    public void selectToShareUploadsCheckedItemsAndSharesBothLinks() throws Exception {
        save("image", file("dog.jpg", "jpeg").getAbsolutePath(), null);
        save("file", file("a.pdf", "pdf").getAbsolutePath(), "https://example.com/a.pdf");
        save("clipboard", TextFileUtils.createFile("skip me"), null);
        MyItemsDriver driver = new MyItemsDriver();

        tap(driver.myItems().getView().findViewById(R.id.btnSelectToShare));
        ShadowActivity.IntentForResult started = shadowOf(driver.main).getNextStartedActivityForResult();
        SendFileActivity send = Robolectric.buildActivity(SendFileActivity.class, started.intent).setup().get();
        MyItemsDriver.idle();
        RecyclerView rows = send.findViewById(R.id.recyclerView);
        assertEquals(3, rows.getAdapter().getItemCount());
        tap(row(rows, 0));
        tap(row(rows, 1));
        tap(send.findViewById(R.id.btnShare));

        String[] links = shared(send).split("\n");
        assertEquals(2, links.length);
        assertTrue(links[0], links[0].contains("/firebase-storage/Images/"));
        assertEquals("https://example.com/a.pdf", links[1]);
        assertEquals(1, uploads());
        assertEquals(links[0], items().get(0).getUrl());
        assertNull(items().get(2).getUrl());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        assertTrue(send.isFinishing());
    }

    @Test
    public void deleteAfterConfirmingAndEmptyStateAfterTheLast() throws Exception {
        save("image", file("sun.jpg", "jpeg").getAbsolutePath(), null);
        save("clipboard", TextFileUtils.createFile("bye"), null);
        MyItemsDriver driver = new MyItemsDriver();

        tap(row(list(driver), 0));
        ShadowActivity.IntentForResult started = shadowOf(driver.main).getNextStartedActivityForResult();
        FileDetailImageActivity detail = Robolectric.buildActivity(FileDetailImageActivity.class, started.intent).setup().get();
        tap(detail.findViewById(R.id.btnDelete));
        confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
        driver.deliver(started, detail);
        assertEquals(1, items().size());
        assertEquals(1, list(driver).getAdapter().getItemCount());

        tap(row(list(driver), 0));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete));
        confirm();
        assertNull(items());
        assertEquals(0, list(driver).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, driver.main.findViewById(R.id.lnEmpty).getVisibility());
    }
}
