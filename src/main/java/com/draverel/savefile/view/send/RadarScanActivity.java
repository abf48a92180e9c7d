/*
 * Runs one outgoing transfer. onCreate starts a spinning radar and passes a copy of
 * Cache.selectedList to FileTransfer.send, with its SendListener wrapped in
 * FileTransfer.OnMainThread. The callbacks stop the spin, build one progress row per file with
 * ReceiveActivity's static helpers, and update the status text. onProgress finds a row in mRows by
 * the file's index in the list given to onStart. onDestroy cancels the task and the animation.
 */
package com.draverel.savefile.view.send;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.draverel.savefile.R;
import com.draverel.savefile.view.base.BaseActivity;
import com.draverel.savefile.view.send.constant.Constant;
import com.draverel.savefile.view.send.sdk.cache.Cache;
import com.selrilio.duoduo.p2pmanager.FileTransfer;
import com.selrilio.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a radar while it connects to the receiver, then sends every file of Cache.selectedList
 * under the name given in the extra "name", with progress. The list is emptied when the screen is
 * left, so a retry sends each file once.
 */
public class RadarScanActivity extends BaseActivity {
    private TextView tvStatus;
    private ViewGroup lnList;
    private ObjectAnimator mRadar;
    private FileTransfer.Task mTask;
    /**
     * Rows are kept in the order of the files given to onStart, so onProgress can look a row up by
     * its index.
     */
    private final List<View> mRows = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_activity_radar);
        tvStatus = findViewById(R.id.sendStatus);
        lnList = findViewById(R.id.sendList);
        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());

        // A linear, endlessly repeating 1.5 s turn of the radar image. It is stopped in onStart,
        // in onError or in onDestroy.
        mRadar = ObjectAnimator.ofFloat(findViewById(R.id.sendRadar), "rotation", 0f, 360f);
        mRadar.setDuration(1500);
        mRadar.setRepeatCount(ValueAnimator.INFINITE);
        mRadar.setInterpolator(new LinearInterpolator());
        mRadar.start();

        // The system property "free.server" overrides Constant.FREE_SERVER when it is set.
        String host = System.getProperty("free.server", Constant.FREE_SERVER);
        String name = getIntent().getStringExtra("name");
        tvStatus.setText(getString(R.string.send_connecting, host));
        // The send gets its own copy of the list, so clearing Cache.selectedList in onDestroy
        // leaves that list unchanged. Without a "name" extra, Build.MODEL is used as the sender
        // name.
        mTask = FileTransfer.send(host, name != null ? name : Build.MODEL, new ArrayList<>(Cache.selectedList),
                new FileTransfer.OnMainThread(this, new SendListener()));
    }

    @Override
    protected void onDestroy() {
        // The task is cancelled on every destroy. After a configuration change the list is not
        // cleared, so the recreated screen sends it again from the start.
        mTask.cancel();
        mRadar.cancel();
        // The list is emptied only when the screen is being left for good, not when it is
        // recreated.
        if (isFinishing()) Cache.selectedList.clear();
        super.onDestroy();
    }

    private class SendListener implements FileTransfer.Listener {
        @Override
        public void onStart(String peer, List<P2PFileInfo> files) {
            mRadar.cancel();
            // Rows are added in the order of files, so index i in onProgress matches row i.
            for (P2PFileInfo info : files) mRows.add(ReceiveActivity.addRow(lnList, info));
            tvStatus.setText(getString(R.string.send_sending, files.size(), peer));
        }

        @Override
        public void onProgress(int index, long done) {
            // done is the byte count so far. setRowProgress turns it into a percentage of the size
            // stored on the row.
            ReceiveActivity.setRowProgress(mRows.get(index), done);
        }

        @Override
        public void onFinished(List<P2PFileInfo> files) {
            tvStatus.setText(getString(R.string.send_sent, files.size()));
        }

        @Override
        public void onError(IOException e) {
            mRadar.cancel();
            tvStatus.setText(getString(R.string.send_failed, ReceiveActivity.describe(e)));
        }
    }
}
