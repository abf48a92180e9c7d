/*
 * Listens for incoming transfers into the Share_AnyFile folder. onCreate starts
 * FileTransfer.receive and shows the local IP from Network.getLocalIp, or the error if receive
 * throws. The ReceiveListener callbacks rebuild the rows and the status text as each transfer
 * starts, progresses, ends or fails. The static helpers describe, addRow and setRowProgress are
 * shared with RadarScanActivity. addRow stores each file's size in its row's tag, and
 * setRowProgress reads it back from there.
 */
package com.draverel.savefile.view.send;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draverel.savefile.R;
import com.draverel.savefile.view.base.BaseActivity;
import com.selrilio.duoduo.httpserver.utils.Network;
import com.selrilio.duoduo.p2pmanager.FileTransfer;
import com.selrilio.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Waits for senders while open and writes what they send under Share_AnyFile on external storage,
 * showing the sender and each file with its progress.
 */
public class ReceiveActivity extends BaseActivity {
    private TextView tvStatus;
    private ViewGroup lnList;
    private FileTransfer.Task mTask;
    private final List<View> mRows = new ArrayList<>();
    /**
     * This is kept from onStart because onFinished receives only the file list and not the sender.
     */
    private String mPeer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_activity_receive);
        tvStatus = findViewById(R.id.sendStatus);
        lnList = findViewById(R.id.sendList);
        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());

        File dir = new File(Environment.getExternalStorageDirectory(), "Share_AnyFile");
        // If receive throws, mTask stays null and only the error is shown. This is why onDestroy
        // checks it for null.
        try {
            mTask = FileTransfer.receive(dir, new FileTransfer.OnMainThread(this, new ReceiveListener()));
            tvStatus.setText(getString(R.string.send_waiting, Network.getLocalIp(this)));
        } catch (IOException e) {
            tvStatus.setText(getString(R.string.send_failed, describe(e)));
        }
    }

    @Override
    protected void onDestroy() {
        if (mTask != null) mTask.cancel();
        super.onDestroy();
    }

    private class ReceiveListener implements FileTransfer.Listener {
        @Override
        public void onStart(String peer, List<P2PFileInfo> files) {
            mPeer = peer;
            // mRows is reset so the indices start at zero for a new sender. Row views already in
            // lnList are kept, so a later transfer's rows appear below the earlier ones.
            mRows.clear();
            for (P2PFileInfo info : files) mRows.add(addRow(lnList, info));
            tvStatus.setText(getString(R.string.send_receiving, files.size(), peer));
        }

        @Override
        public void onProgress(int index, long done) {
            // The index refers to the files list passed to the latest onStart.
            setRowProgress(mRows.get(index), done);
        }

        @Override
        public void onFinished(List<P2PFileInfo> files) {
            tvStatus.setText(getString(R.string.send_received, files.size(), mPeer));
        }

        @Override
        public void onError(IOException e) {
            tvStatus.setText(getString(R.string.send_failed, describe(e)));
        }
    }

    /**
     * Returns the exception message, or the class's simple name such as "SocketTimeoutException"
     * when the message is null.
     */
    static String describe(IOException e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
    }

    /**
     * Adds a row for one file (name, percentage, bar) to list; the row remembers the size.
     */
    static View addRow(ViewGroup list, P2PFileInfo info) {
        View row = LayoutInflater.from(list.getContext()).inflate(R.layout.send_item_transfer, list, false);
        ((TextView) row.findViewById(R.id.sendName)).setText(info.name);
        // The size is boxed into a Long tag and setRowProgress casts it back, so only rows made by
        // addRow may be passed to it.
        row.setTag(info.size);
        list.addView(row);
        return row;
    }

    /**
     * Sets a row's bar and percentage text from the bytes done, measured against the size in the
     * row's tag.
     */
    static void setRowProgress(View row, long done) {
        long size = (Long) row.getTag();
        // A zero-byte file shows 100%, which also avoids a division by zero. Otherwise the
        // calculation multiplies first in long arithmetic and then divides: 512 of 2048 bytes
        // gives 51200 / 2048 = 25.
        int percent = size == 0 ? 100 : (int) (done * 100 / size);
        ((ProgressBar) row.findViewById(R.id.sendProgress)).setProgress(percent);
        ((TextView) row.findViewById(R.id.sendPercent)).setText(percent + "%");
    }
}
