/*
 * Screen that lists every regular file under the Share_AnyFile folder of external storage,
 * including files inside nested folders. onCreate binds the views with ButterKnife before getFile
 * runs, because the result is later placed in the bound recyclerView. The folder is scanned on a
 * background thread by an AsyncTask. The collected list is then handed to HistoryAdapter on the
 * main thread in onPostExecute.
 */
package com.draverel.savefile.view.history;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.savefile.R;
import com.draverel.savefile.view.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        getFile();
    }

    @SuppressLint("StaticFieldLeak")
    private void getFile() {
        new AsyncTask<Void, Void, Void>() {

            // Filled only by doInBackground and read in onPostExecute, which runs after the scan
            // has finished.
            List<File> fileList = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... params) {
                String path = Environment.getExternalStorageDirectory().toString()+"/Share_AnyFile";
                File directory = new File(path);
                addFileToList(directory);
                return null;
            }

            // Depth-first walk: files are added in the order listFiles returns them, and each
            // subfolder's contents are added at the point that folder is met.
            private void addFileToList(File directory) {
                File[] files = directory.listFiles();
                // the folder may not exist yet
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    if (file.isFile()) {
                        fileList.add(file);
                    } else if (file.isDirectory()) {
                        addFileToList(file);
                    }
                }
            }

            @Override
            protected void onPostExecute(Void result) {
                // This runs on the main thread, so the RecyclerView can be touched here. A missing
                // or empty folder gives an empty list.
                setRecyclerView(fileList);
            }
        }.execute();
    }

    private void setRecyclerView(List<File> fileList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HistoryAdapter(this,fileList));
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        onBackPressed();
    }
}
