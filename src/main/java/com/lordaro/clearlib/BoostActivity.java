/*
 * Finds files under external storage whose extension is exactly cache, tmp or log, plus empty
 * folders directly under the storage root, then deletes them and passes their total size on to
 * SimpleActivity. onCreate binds the views and starts AnalizeTask. Its background step, initData,
 * fills lvFileCache, lvFolderEmpty and totalSize, and onPostExecute reads them on the main thread.
 * If the total is positive, two timer threads swap the scan rows' progress bars for done icons
 * while the size is shown, the files are deleted and SimpleActivity opens; otherwise DoneActivity
 * opens and this screen finishes.
 */
package com.lordaro.clearlib;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lordaro.clearlib.utils.StorageSize;
import com.lordaro.clearlib.utils.StorageUtil;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.snatik.storage.Storage;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BoostActivity extends AppCompatActivity implements View.OnClickListener {
    private CoordinatorLayout mLayout;
    private LinearLayout mLayoutDetailsProgress;
    private LinearLayout mLayoutNote;
    private TextView mTextNote;
    private TextView mTextSuffix;
    private CounterView mTextResult;
    private ProgressBar mProgressBar;
    private TextView mTextPackageName;
    private LinearLayout mLayoutTextScan;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mToolbarLayout;
    private ShimmerLayout shimmerText;
    private Animation mAnimation;
    private Handler handler;
    private List<File> lvData;
    private List<File> lvFileCache;
    private List<File> lvFolderEmpty;
    /**
     * Byte totals that initData adds to with +=; they start at zero and nothing in this class
     * resets them.
     */
    private long totalSizeFolder = 0;
    private long totalSizeLog = 0;
    private Storage mStorage;
    ProgressBar mProgressBarResidual;
    ImageView mDoneResidual;
    ProgressBar mProgressBarAd;
    ImageView mDoneAd;
    /**
     * Step counter shared by both scan threads: doScanResidual raises it to 30 and doScanAd to 40,
     * each step followed by a 100 ms sleep.
     */
    private int pStatus = 0;
    private long mSizes = 0L;
    /**
     * Sum of the two totals above, in bytes. It is written on the background thread and read by
     * onPostExecute and onClick; zero or less selects the nothing-to-clean branch.
     */
    long totalSize = 0;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);
        // Setting the status and navigation bar colours needs API 21, so older devices keep their
        // default bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.color_bg_app_bar));
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_bg_app_bar));
        }
        // Must run before the task starts, because onPostExecute and the scan threads use the view
        // fields and the Handler set here.
        initView();
        new AnalizeTask().execute();
    }

    /**
     * A raw AsyncTask: doInBackground runs the storage walk off the main thread, and onPostExecute
     * runs on the main thread only after it returns, so the lists and totals are filled by then.
     */
    class AnalizeTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            initData();
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            // values is cast to String[], so any publishProgress call must pass strings or this
            // throws.
            Log.d("onProgressUpdate ", ((String[]) values)[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        private Void runInitData() {
            initData();
            return null;
        }

        @Override
        protected void onPostExecute(Object aVoid) {
            super.onPostExecute(aVoid);
            if (totalSize > 0) {
                mLayoutDetailsProgress.setVisibility(View.VISIBLE);
                findViewById(R.id.view_residual).setVisibility(View.VISIBLE);
                findViewById(R.id.view_ad).setVisibility(View.VISIBLE);
                findViewById(R.id.view_app).setVisibility(View.GONE);
                // Both timer threads start at once and raise the same pStatus counter.
                doScanResidual();
                doScanAd();
                mLayoutDetailsProgress.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                shimmerText.setVisibility(View.VISIBLE);
                mTextNote.setText("Max doesn't clean any private data");
                StorageSize size = StorageUtil.convertStorageSize(totalSize);
                // Rounds half up to two decimals before display, for example 7.8912 becomes 7.89.
                // floatValue then drops trailing zeros, so 1.50 shows as 1.5.
                @SuppressLint({"NewApi", "LocalSuppress"}) BigDecimal roundedSize = new BigDecimal(size.value).setScale(2, BigDecimal.ROUND_HALF_UP);
                mTextSuffix.setText(size.suffix);
                mTextResult.setText(String.valueOf(roundedSize.floatValue()));
                // Deletion starts right after the size is shown, without waiting for a tap; each
                // path goes to Storage.deleteFile.
                if (lvFileCache != null || lvFolderEmpty != null) {
                    for (int j = 0; j < lvFileCache.size(); j++) {
                        mStorage.deleteFile(lvFileCache.get(j).getPath());
                    }
                    for (int i = 0; i < lvFolderEmpty.size(); i++) {
                        mStorage.deleteFile(lvFolderEmpty.get(i).getPath());
                    }
                    Intent mIntent = new Intent(BoostActivity.this, SimpleActivity.class);
                    Config mConfig = new Config();
                    mConfig.bubbleNum = 30;
                    mConfig.drawFrequency = 500;
                    mConfig.duration = 3000L;
                    mConfig.rate = 3;
                    // junkSize carries the byte total; the Config travels to SimpleActivity under
                    // the KEY_PARAMS1 extra.
                    mConfig.junkSize = totalSize;
                    mIntent.putExtra("KEY_PARAMS1", mConfig);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // onActivityResult finishes this screen for any request code or result, so
                    // returning from SimpleActivity also closes this screen.
                    startActivityForResult(mIntent, 3002);
                }
            } else {
                mLayoutDetailsProgress.setVisibility(View.GONE);
                shimmerText.setVisibility(View.GONE);
                // Finishing after the launch takes this screen out of the back stack, so Back from
                // DoneActivity does not return to it.
                startActivity(new Intent(BoostActivity.this, DoneActivity.class));
                finish();
            }
        }
    }

    /**
     * Runs on the AsyncTask worker thread, so it touches no views; it only fills the fields that
     * onPostExecute reads.
     */
    private void initData() {
        mStorage = new Storage(BoostActivity.this);
        lvData = mStorage.getNestedFiles(mStorage.getExternalStorageDirectory());
        lvFileCache = new ArrayList<>();
        lvFolderEmpty = new ArrayList<>();
        for (int i = 0; i < lvData.size(); i++) {
            File mFile = lvData.get(i);
            // Matching compares the exact, case-sensitive text after the last dot. For example,
            // /sdcard/app/trace.log matches, but trace.LOG and trace.log.1 do not.
            if (getMimeType(mFile.getPath()).equals("cache") || getMimeType(mFile.getPath()).equals("tmp") || getMimeType(mFile.getPath()).equals("log")) {
                lvFileCache.add(mFile);
            }
        }
        String path = mStorage.getExternalStorageDirectory();
        File directory = new File(path);
        // Only direct children of the storage root are checked here; empty folders deeper in the
        // tree are not collected. An unmounted root lists nothing.
        File[] files = directory.listFiles();
        for (File file : files != null ? files : new File[0]) {
            // A folder counts as empty only when it lists no entries at all, hidden files
            // included; one that can't be read is left.
            if (file.isDirectory() && file.list() != null && file.list().length == 0) {
                lvFolderEmpty.add(file);
            }
        }

        // Adds up File.length of each matched file in bytes, then the lengths the platform reports
        // for the empty folders.
        for (int i = 0; i < lvFileCache.size(); i++) {
            totalSizeLog += lvFileCache.get(i).length();
        }
        for (int j = 0; j < lvFolderEmpty.size(); j++) {
            totalSizeFolder += lvFolderEmpty.get(j).length();
        }
        totalSize = totalSizeFolder + totalSizeLog;
    }

    private void setAnimations() {
        // Loads the slide-in layout animation and applies it to the shimmer container's children.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(BoostActivity.this, R.anim.layout_slide_in_bottom);
        shimmerText.setLayoutAnimation(controller);
    }

    private void initView() {
        handler = new Handler();
        mLayout = findViewById(R.id.layout_main);
        mProgressBarResidual = findViewById(R.id.progress_bar_residual);
        mTextNote = findViewById(R.id.text_note);
        mLayoutDetailsProgress = findViewById(R.id.layout_details_progress);
        mProgressBarAd = findViewById(R.id.progress_bar_ad);
        mDoneResidual = findViewById(R.id.image_done_residual);
        mDoneAd = findViewById(R.id.image_done_ad);
        mTextPackageName = findViewById(R.id.pkg_name);
        mLayoutTextScan = findViewById(R.id.layout_text_scan);
        mLayoutNote = findViewById(R.id.layout_note);
        mProgressBar = findViewById(R.id.progress_bar);
        mTextResult = findViewById(R.id.text_result);
        mTextSuffix = findViewById(R.id.suffix);
        mToolbar = findViewById(R.id.toolbar);
        mToolbarLayout = findViewById(R.id.title);
        // The title stays white whether the toolbar is expanded or collapsed; when collapsed it
        // sits at the left.
        mToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        mToolbarLayout.setExpandedTitleColor(Color.WHITE);
        mToolbarLayout.setCollapsedTitleGravity(Gravity.LEFT);
        shimmerText = findViewById(R.id.shimmer_text);
        setAnimations();
        shimmerText.startShimmerAnimation();
        // A tap on the shimmer text reaches onClick below.
        shimmerText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeats the cleaning branch of onPostExecute: the same paths are deleted again and
        // SimpleActivity is started again with the same Config.
        if (v.getId() == R.id.shimmer_text) {
            if (lvFileCache != null || lvFolderEmpty != null) {
                for (int j = 0; j < lvFileCache.size(); j++) {
                    mStorage.deleteFile(lvFileCache.get(j).getPath());
                }
                for (int i = 0; i < lvFolderEmpty.size(); i++) {
                    mStorage.deleteFile(lvFolderEmpty.get(i).getPath());
                }
                Intent mIntent = new Intent(BoostActivity.this, SimpleActivity.class);
                Config mConfig = new Config();
                mConfig.bubbleNum = 30;
                mConfig.drawFrequency = 500;
                mConfig.duration = 3000L;
                mConfig.rate = 3;
                mConfig.junkSize = totalSize;
                mIntent.putExtra("KEY_PARAMS1", mConfig);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(mIntent, 3002);
            }
        }
    }

    private void doScanResidual() {
        // Counts pStatus up to 30 with a 100 ms sleep per step, about three seconds from zero,
        // then posts to the main-thread Handler. The Handler was created in initView, so its
        // runnable may change views, which a worker thread may not.
        Thread thread = new Thread(() -> {
            while (pStatus < 30) {
                pStatus++;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged, and the loop keeps counting.
                    e.printStackTrace();
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressBarResidual.setVisibility(View.GONE);
                    mDoneResidual.setVisibility(View.VISIBLE);
                }
            });
        });
        thread.start();
    }

    /**
     * Continues the shared counter up to 40, so it ends about one second after doScanResidual, at
     * 100 ms per step.
     */
    private void doScanAd() {
        Thread thread = new Thread(() -> {
            while (pStatus < 40) {
                pStatus++;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Same hand-off as in doScanResidual: the progress bar and done icon are changed only
            // on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressBarAd.setVisibility(View.GONE);
                    mDoneAd.setVisibility(View.VISIBLE);
                }
            });
        });
        thread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Returns the text after the last dot, i.e. the file extension
    public String getMimeType(String uri) {
        // If the path has no dot, lastIndexOf returns -1 and the whole path comes back. A dot in a
        // folder name counts too, so /x.d/file yields "d/file".
        return uri.substring(uri.lastIndexOf(".") + 1, uri.length());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ends this screen whenever any launched activity returns, whatever the request code or
        // result.
        this.finish();
    }

}
