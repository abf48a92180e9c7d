/*
 * Watches the device's image store and shows each new screenshot in a full-screen overlay with
 * back, share and delete buttons. onStartCommand makes the service a foreground service on Android
 * O and later, then registers a ScreenShotContentObserver once; the observer runs on its own
 * HandlerThread, and its callback moves to the main thread to build the popup. Each popup owns a
 * ScreeShotPresenter, which saves the image to Realm one second after the popup appears and, on
 * upload, either shares the link or shows a Toast. onDestroy and onTaskRemoved unregister the
 * observer.
 */
package com.draverel.savefile.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.GIFView;
import com.draverel.savefile.presenter.service.ScreeShotPresenter;
import com.draverel.savefile.util.AppStatus;
import com.draverel.savefile.util.Function;
import com.draverel.savefile.util.MyApplication;
import com.draverel.savefile.util.ScreenShotContentObserver;

public class ScreenshotService extends Service {

    private static final String TAG = "====>>";
    /**
     * Holds the presenter of the newest popup only; every popup's buttons use their own presenter
     * instead.
     */
    ScreeShotPresenter mScreeShotPresenter;
    private ScreenShotContentObserver screenShotContentObserver;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void createRegisterScreenShotListener() {
        // The observer's onChange callbacks arrive on this thread's looper, which keeps
        // media-store queries off the main thread.
        HandlerThread handlerThread = new HandlerThread("content_observer");
        handlerThread.start();

        final Handler handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        // Because registerContentObserver accepts this object, it is a ContentObserver; the
        // handler decides which thread its callbacks run on.
        screenShotContentObserver = new ScreenShotContentObserver(handler, this) {
            @Override
            public void onScreenShot(String path, String fileName) {
                Log.d(TAG, "onScreenShot: "+ fileName);
                // Views (and Glide in GIFView) need the main thread, not this observer thread.
                new Handler(Looper.getMainLooper()).post(() -> showPopup(path));
            }
            private void showPopup(final String path) {
                final int overlay;
                // TYPE_PHONE cannot be used by apps for overlays from Android O on, so
                // TYPE_APPLICATION_OVERLAY takes its place there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    overlay = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    overlay = WindowManager.LayoutParams.TYPE_PHONE;
                }
                // The two 10s are the window's x and y offsets. NOT_FOCUSABLE together with
                // NOT_TOUCH_MODAL keeps key focus away from the popup and passes touches outside
                // it to the windows behind.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        10, 10, overlay,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                params.gravity = Gravity.CENTER;

                final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                // If either system service is missing, no popup is shown and the screenshot is not
                // saved.
                if(layoutInflater != null && windowManager != null) {

                    View popupView = layoutInflater.inflate(R.layout.screenshot, null);
                    ImageView image = popupView.findViewById(R.id.image);
                    ImageView btnBack = popupView.findViewById(R.id.btnBack);
                    ImageView btnShare = popupView.findViewById(R.id.btnShare);
                    ImageView btnDelete = popupView.findViewById(R.id.btnDelete);
                    GIFView imgLoading = popupView.findViewById(R.id.imgLoading);
                    TextView tvLoading = popupView.findViewById(R.id.tvLoading);

                    //init presenter; each popup keeps its own, so a later screenshot's popup
                    // does not take over this one's buttons and upload
                    final ScreeShotPresenter[] presenter = new ScreeShotPresenter[1];
                    mScreeShotPresenter = presenter[0] = new ScreeShotPresenter(new ScreeShotPresenter.ScreenShotListener() {
                        @Override
                        public void OnUploaded(String link) {
                            // Stores the download link on the saved row before sharing and closing
                            // the popup, unless the user closed it while it uploaded.
                            presenter[0].updateRealm(link);
                            Function.shareIntent(MyApplication.getInstance(), link);
                            if (popupView.isAttachedToWindow()) windowManager.removeView(popupView);
                        }

                        @Override
                        public void OnUploadFailed(String message) {
                            if (popupView.isAttachedToWindow()) windowManager.removeView(popupView);
                            Toast.makeText(ScreenshotService.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Unlike the upload callbacks, this does not check whether the view is still
                    // attached.
                    btnBack.setOnClickListener(v -> windowManager.removeView(popupView));
                    // Tapping share before the delayed saveFile below has run uploads nothing,
                    // because shareFile returns when no model has been saved yet.
                    btnShare.setOnClickListener(v -> {
                        if (AppStatus.getInstance(MyApplication.getInstance()).isOnline()) {
                            presenter[0].shareFile();
                            // This handler is created on the main thread inside a click listener,
                            // so it posts there; the loading indicator appears 100 ms after the
                            // upload starts.
                            new Handler().postDelayed(()->{
                                imgLoading.setVisibility(View.VISIBLE);
                                tvLoading.setText(getResources().getText(R.string.uploading));
                            },100);
                        } else {
                            // When the device is offline, the popup is closed and the screenshot
                            // stays saved.
                            windowManager.removeView(popupView);
                            Toast.makeText(ScreenshotService.this, "Please connect internet", Toast.LENGTH_SHORT).show();
                        }
                    });
                    btnDelete.setOnClickListener(v -> {
                        // deleteFile does nothing if saveFile has not run yet, but the popup still
                        // closes.
                        presenter[0].deleteFile();
                        windowManager.removeView(popupView);
                    });
                    windowManager.addView(popupView, params);
                    // Runs on the main looper, one second after the popup has been added; only
                    // then is the image shown and stored in Realm.
                    new Handler().postDelayed(()-> {
                        image.setImageURI(Uri.parse(path));
                        presenter[0].saveFile(path);
                    }, 1000);
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand ScreenshotService: ========");
        // Runs on every start, so startForeground is called again each time on Android O and
        // later.
        createNotificationChannel();
        // Built and registered once, however often the service is started.
        if (screenShotContentObserver == null) {
            createRegisterScreenShotListener();
            getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenShotContentObserver);
        }
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy ScreenshotService: ");
        // manager is only set through getManager, which runs only on Android O and later, so on
        // older versions nothing is cancelled here.
        if (manager != null) {
            manager.cancelAll();
        }

        // Any exception from unregistering is printed, so the rest of the teardown still runs.
        try {
            getContentResolver().unregisterContentObserver(screenShotContentObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }


        stopSelf();
        super.onDestroy();
    }
    //when user remove app from task manager
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d(TAG, "onTaskRemoved: ===");

        try {
            getContentResolver().unregisterContentObserver(screenShotContentObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        stopSelf();
        // Sends the "com.android.ServiceStopped" action after stopSelf is requested.
        sendBroadcast(new Intent("com.android.ServiceStopped"));
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind ScreenshotService: ");
        return null;
    }

    /**
     * The id for the foreground notification; passing the same id on each start replaces that
     * notification rather than adding another one.
     */
    private static final int NOTIFICATION_ID = 112;

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Has no effect before Android O, where no channel is created and the service is not
            // made foreground.
            NotificationChannel channel = new NotificationChannel("SaveFile", "SaveFile", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Save and share your files");
            getManager().createNotificationChannel(channel);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "SaveFile")
                    .setAutoCancel(true)
                    .setContentTitle("")
                    .setContentText("");
            startForeground(NOTIFICATION_ID, notification.build());
        }
    }


    private NotificationManager manager;
    /**
     * Looks up the NotificationManager on first use and caches it in manager, which onDestroy
     * checks.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return manager;
    }
}
