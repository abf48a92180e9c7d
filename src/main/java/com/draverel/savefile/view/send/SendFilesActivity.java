/*
 * Tracks the apps, videos, audio files, images and browsed files picked on five pager tabs, each
 * kind in its own list, and shows their combined count. The pager adapter reports each pick or
 * unpick through the FileSelectListener callbacks, and every callback updates one list and then
 * recounts. On send, all lists are merged into File objects and appended as P2PFileInfo entries to
 * the shared Cache.selectedList, and the radar scan screen opens if that list is non-empty. When a
 * network is connected, pressing back shows the interstitial ad that onCreate started loading.
 */
package com.draverel.savefile.view.send;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.filebrowser.models.FileItem;
import com.draverel.savefile.view.base.BaseActivity;
import com.draverel.savefile.view.send.sdk.cache.Cache;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.selrilio.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendFilesActivity extends BaseActivity implements SendFilesPagerAdapter.FileSelectListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tvCount)
    AppCompatTextView tvCount;
    @BindView(R.id.btnSendFile)
    AppCompatButton btnSendFile;
    @BindView(R.id.lnAction)
    ConstraintLayout lnAction;
    @BindView(R.id.pager)
    ViewPager viewPager;

    /**
     * setupTabIcons reads all five entries by position and asks the tab layout for tabs 0 to 4, so
     * the adapter must supply at least five pages.
     */
    private int[] imageResId = {
            R.drawable.vector_folder,
            R.drawable.vector_android,
            R.drawable.vector_video,
            R.drawable.vector_music,
            R.drawable.vector_gallery
    };
    /**
     * Browsed files are matched by absolute file, and only entries whose isSelected() is true add
     * to the count.
     */
    private   List<FileItem> fileItems;
    private SendFilesPagerAdapter mSendFilesPagerAdapter;

    /**
     * Apps are matched by packageName and are sent as the file at their sourceDir.
     */
    private   List<ApplicationInfo> appInfoList;
    /**
     * The video, audio and image lists match entries by File.toString(), the path exactly as it
     * was given.
     */
    private   List<File> videoFileList;
    private   List<File> audioFileList;
    private   List<File> imageFileList;
    InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_files);
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Loading starts on create so that the ad may be ready by the time back is pressed.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Binding needs the layout from setContentView, and initTabView needs the bound views, so
        // this call sits between them.
        ButterKnife.bind(this);

        initTabView();

    }

    private void initTabView() {

        tvCount.setText("0");

        // The lists exist before the adapter gets this activity as its listener, so no callback
        // finds them null.
        fileItems = new ArrayList<>();
        appInfoList = new ArrayList<>();
        videoFileList = new ArrayList<>();
        audioFileList = new ArrayList<>();
        imageFileList = new ArrayList<>();

        mSendFilesPagerAdapter = new SendFilesPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(mSendFilesPagerAdapter);
        // A limit of four keeps the other four pages alive next to the visible one instead of
        // destroying them on swipe.
        viewPager.setOffscreenPageLimit(4);
        // Tabs are created here from the adapter's pages, so this must run before setupTabIcons.
        tabLayout.setupWithViewPager(viewPager);

        setupTabIcons();
    }

    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(this.imageResId[0]);
        tabLayout.getTabAt(1).setIcon(this.imageResId[1]);
        tabLayout.getTabAt(2).setIcon(this.imageResId[2]);
        tabLayout.getTabAt(3).setIcon(this.imageResId[3]);
        tabLayout.getTabAt(4).setIcon(this.imageResId[4]);
    }

    /**
     * The generated binding routes clicks from both buttons here, and the view id picks the
     * action.
     */
    @OnClick({R.id.btnBack, R.id.btnSendFile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnSendFile:
                getAllFileSelected();
                for (int i = 0; i < getAllFileSelected().size(); i++) {
                    // Each merged File becomes one entry with its name, its length in bytes as
                    // size, its path and a type of 1.
                    P2PFileInfo info = new P2PFileInfo();
                    info.name = getAllFileSelected().get(i).getName();
                    info.type = 1;
                    info.size = getAllFileSelected().get(i).length();
                    info.path = getAllFileSelected().get(i).getPath();
                    Cache.selectedList.add(info);
                }
                // The next screen opens only when the shared list holds at least one entry, with
                // the extra "name" set.
                if (Cache.selectedList.size()>0) {
                    startActivity(
                            new Intent(this, RadarScanActivity.class)
                                    .putExtra("name","Translater")
                    );
                }
                break;
        }
    }

    /**
     * Builds the list in a fixed order: apps, then audio, video, images and browsed files. With 2
     * apps and 1 image picked, it returns 3 Files with the two APK paths first. It returns an
     * empty list when nothing is picked, never null.
     */
    private List<File> getAllFileSelected() {
        List<File> allFile = new ArrayList<>();
        if (appInfoList != null && appInfoList.size() > 0) {
            for (int i = 0; i < appInfoList.size(); i++) {
                allFile.add(new File(appInfoList.get(i).sourceDir));
            }
        }
        if (audioFileList != null && audioFileList.size() > 0) {
            allFile.addAll(audioFileList);
        }
        if (videoFileList != null && videoFileList.size() > 0) {
            allFile.addAll(videoFileList);
        }
        if (imageFileList != null && imageFileList.size() > 0) {
            allFile.addAll(imageFileList);
        }
        if (fileItems != null && fileItems.size() > 0) {
            for (int i = 0; i < fileItems.size(); i++) {
                allFile.add(fileItems.get(i).getFile());
            }
        }
        return allFile;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void OnFileSelected(FileItem item, boolean isSelected) {
        if (fileItems.size() == 0 && isSelected) {
            fileItems.add(item);
            countItemSelected();
            return;
        }
        for (int i = 0; i < fileItems.size(); i++) {
            if (fileItems.get(i).getFile().getAbsoluteFile().equals(item.getFile().getAbsoluteFile())) {
                if (!isSelected) {
                    fileItems.remove(i);
                }
                countItemSelected();
                return;
            }
        }
        if (isSelected) {
            fileItems.add(item);
        }
        countItemSelected();
    }

    @Override
    public void OnAppSelected(ApplicationInfo info, boolean isSelected) {
        if (appInfoList.size() == 0 && isSelected) {
            appInfoList.add(info);
            countItemSelected();
            return;
        }
        for (int i = 0; i < appInfoList.size(); i++) {
            if (appInfoList.get(i).packageName.equals(info.packageName)) {
                if (!isSelected) {
                    appInfoList.remove(i);
                }
                countItemSelected();
                return;
            }
        }
        if (isSelected) {
            appInfoList.add(info);
        }
        countItemSelected();
    }

    @Override
    public void OnVideoSelected(File file, boolean isSelected) {
        if (videoFileList.size() == 0 && isSelected) {
            videoFileList.add(file);
            countItemSelected();
            return;
        }
        for (int i = 0; i < videoFileList.size(); i++) {
            if (videoFileList.get(i).toString().equals(file.toString())) {
                if (!isSelected) {
                    videoFileList.remove(i);
                }
                countItemSelected();
                return;
            }
        }
        if (isSelected) {
            videoFileList.add(file);
        }
        countItemSelected();
    }

    @Override
    public void OnAudioSelected(File file, boolean isSelected) {
        if (audioFileList.size() == 0 && isSelected) {
            audioFileList.add(file);
            countItemSelected();
            return;
        }
        for (int i = 0; i < audioFileList.size(); i++) {
            if (audioFileList.get(i).toString().equals(file.toString())) {
                if (!isSelected) {
                    audioFileList.remove(i);
                }
                countItemSelected();
                return;
            }
        }
        if (isSelected) {
            audioFileList.add(file);
        }
        countItemSelected();
    }

    @Override
    public void OnImageSelected(File file, boolean isSelected) {
        if (imageFileList.size() == 0 && isSelected) {
            imageFileList.add(file);
            countItemSelected();
            return;
        }
        for (int i = 0; i < imageFileList.size(); i++) {
            if (imageFileList.get(i).toString().equals(file.toString())) {
                if (!isSelected) {
                    imageFileList.remove(i);
                }
                countItemSelected();
                return;
            }
        }
        if (isSelected) {
            imageFileList.add(file);
        }
        countItemSelected();
    }

    @SuppressLint("SetTextI18n")
    private void countItemSelected() {
        int count = 0;
        for (int i = 0; i < fileItems.size(); i++) {
            if (fileItems.get(i).isSelected()) {
                count++;
            }
        }
        for (int i = 0; i < appInfoList.size(); i++) {
            count++;
        }
        for (int i = 0; i < videoFileList.size(); i++) {
            count++;
        }
        for (int i = 0; i < audioFileList.size(); i++) {
            count++;
        }
        for (int i = 0; i < imageFileList.size(); i++) {
            count++;
        }
        tvCount.setText(String.valueOf(count));
    }
    @Override
    public void onBackPressed() {
        // Without a connection no ad is tried, and the default back handling runs in both cases.
        if (isNetworkAvailable(SendFilesActivity.this)) {

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
            }


            @Override
            public void onAdLoaded() {
                // Covers the case where the load finishes after back was pressed.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClicked() {
            }
        });
        // Shows the ad at once if it finished loading before back was pressed.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        }
         super.onBackPressed();
    }
    /**
     * Returns false when there is no active network, and true only when the active one reports
     * that it is connected.
     */
    public boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
