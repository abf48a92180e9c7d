/*
 * Shows the device's videos in a list on the send screen and forwards each tick or untick to a
 * FileSelectListener. After the view stub inflates, it binds the views, queries the media store
 * for video paths newest first, and builds the adapter. The adapter calls back here for selections
 * and for an empty result. If setFileSelectListener has not been called, forwarding fails and the
 * exception is only printed.
 */
package com.draverel.savefile.view.send.video;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draverel.savefile.R;
import com.draverel.savefile.view.base.BaseViewStubFragment;
import com.draverel.savefile.view.send.SendFilesPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendVideoFragment extends BaseViewStubFragment implements SendVideoAdapter.VideoListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imgEmpty)
    AppCompatImageView imgEmpty;
    private LinearLayoutManager linearLayoutManager;
    private SendVideoAdapter adapter;
    private SendFilesPagerAdapter.FileSelectListener listener;

    public void setFileSelectListener(SendFilesPagerAdapter.FileSelectListener fileSelectListener) {
        listener = fileSelectListener;
    }

    @Override
    public final int getViewStubLayoutResource() {
        return R.layout.fragment_send_video;
    }

    @Override
    public final void onCreateViewAfterViewStubInflated(View view) {
        ButterKnife.bind(this, view);
        linearLayoutManager = new LinearLayoutManager(mBaseActivity);
        // The adapter may call onVideoEmpty while it is being constructed, before setAdapter runs.
        // That callback relies on imgEmpty having been bound by the line above.
        adapter = new SendVideoAdapter(mBaseActivity, getVideoList(), this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private List<File> getVideoList() {
        // This media store query runs on the calling thread, sorts by date taken with the newest
        // first, and reads only the file path column.
        Cursor cursor = mBaseActivity.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA},
                null,
                null,
                MediaStore.Video.Media.DATE_TAKEN + " DESC");
        List<File> fileList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                // Only files longer than 100 bytes are kept. A path that no longer exists has a
                // length of 0 and is dropped.
                if (file.length() > 100) fileList.add(file);
            }
            cursor.close();
        }
        return fileList;
    }

    @Override
    public void onVideoChecking(File file, boolean isSelected) {
        // Callbacks that arrive after the fragment's destroyed flag is set are ignored.
        if (mIsDestroyed) return;
        try {
            if (isSelected) listener.OnVideoSelected(file, true);
            else listener.OnVideoSelected(file, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoEmpty() {
        imgEmpty.setVisibility(View.VISIBLE);
    }
}
