/*
 * Audio tab of the send screen. Once its view stub is inflated, it binds views, queries MediaStore
 * for audio files on an AsyncTask and shows them in a SendAudioAdapter. The fragment acts as the
 * adapter's listener: it passes each row's check change on to the FileSelectListener given through
 * setFileSelectListener, and shows the empty image when the list has no files.
 */
package com.draverel.savefile.view.send.audio;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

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

public class SendAudioFragment extends BaseViewStubFragment implements SendAudioAdapter.AudioListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imgEmpty)
    AppCompatImageView imgEmpty;
    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;

    private SendFilesPagerAdapter.FileSelectListener listener;
    public void setFileSelectListener(SendFilesPagerAdapter.FileSelectListener listener) {
        this.listener = listener;
    }

    @Override public final int getViewStubLayoutResource() {
        return R.layout.fragment_send_audio;
    }

    @Override public final void onCreateViewAfterViewStubInflated(View viewStubInflated) {
        ButterKnife.bind(this, viewStubInflated);
        // Binding must come first, because setRecyclerView uses the bound views when the query
        // finishes.
        getDataBackground();
    }

    @SuppressLint("StaticFieldLeak")
    private void getDataBackground() {
        new AsyncTask<Void, Void, List<File>>(){

            @Override
            protected List<File> doInBackground(Void... voids) {
                // Runs off the main thread; onPostExecute then builds the list on the main thread.
                return getAudioList();
            }

            @Override
            protected void onPostExecute(List<File> data) {
                setRecyclerView(data);
            }

        }.execute();
    }

    public void setRecyclerView(List<File> data){
        rlLoading.setVisibility(View.GONE);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mBaseActivity);
        // With an empty list the adapter constructor calls onAudioEmpty right here, before the
        // adapter is set on the RecyclerView.
        SendAudioAdapter adapter = new SendAudioAdapter(data, this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override public void onAudioChecking(File file, boolean isCheck) {
        // Check changes that arrive after the fragment is destroyed are dropped.
        if (mIsDestroyed) return;
        try {
            // If setFileSelectListener was never called, this throws, and the error is only
            // printed.
            listener.OnAudioSelected(file, isCheck);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onAudioEmpty() {
        imgEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Lấy file trong một thư mục devices
     *
     * @return : kết quả sau khi lấy xong
     */
    private List<File> getAudioList() {
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Only the file path column is read.
        String[] proj = {MediaStore.MediaColumns.DATA};
        // Newest modified files come first.
        String order = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
        Cursor c = mBaseActivity.getContentResolver().query(musicUri, proj, null, null, order);
        List<File> dataList = new ArrayList<>();
        if (c != null) {
            while (c.moveToNext()) {
                File file = new File(c.getString(0));
                // Files of 100 bytes or less are skipped, and so are paths with no file, since
                // File.length returns 0 for them.
                if (file.length() > 100) dataList.add(file);
            }
            c.close();
        }
        return dataList;
    }

}
