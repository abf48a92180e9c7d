/*
 * Shows a five-tab pager of selectable content and keeps what the user checks in one selection
 * list per kind: files, apps, videos, audio and images. Each tab reports through the
 * FileSelectListener callbacks, which add or remove one entry and then recount, and the recount
 * drives the action bar's count text and its show or hide animation. Sending flattens every
 * selection into File objects, wraps each as a P2PFileInfo in Cache.selectedList and opens the
 * radar scan screen when that list is non-empty. The isAnimation flag, set and cleared by the
 * animations, makes clicks do nothing while a transition runs.
 */
package com.draverel.savefile.view.senderfile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.CircularExpandingView;
import com.draverel.savefile.custom.CircularReveal;
import com.draverel.savefile.custom.filebrowser.models.FileItem;
import com.draverel.savefile.view.send.RadarScanActivity;
import com.draverel.savefile.view.send.ReceiveActivity;
import com.draverel.savefile.view.send.SendFilesPagerAdapter;
import com.draverel.savefile.view.send.sdk.cache.Cache;
import com.google.android.material.tabs.TabLayout;
import com.selrilio.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SenderFilesFragment extends Fragment implements SendFilesPagerAdapter.FileSelectListener{
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tvCount)
    AppCompatTextView tvCount;
    @BindView(R.id.lnAction)
    ConstraintLayout lnAction;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.btnReceived)
    RelativeLayout btnReceived;
    @BindView(R.id.btnSend)
    RelativeLayout btnSend;
    @BindView(R.id.btnSendFile)
    AppCompatButton btnSendFile;
    private View rootView;
    /**
     * True while lnAction is being shown or hidden; onViewClicked returns early while it is set.
     */
    private boolean isAnimation;
    /**
     * Selection lists are created empty in initTabView, so the select callbacks and
     * countItemSelected need onCreateView to have run first.
     */
    private List<FileItem> fileItems;
    private List<File> audioFileList;
    private List<File> imageFileList;
    private List<File> videoFileList;
    private List<ApplicationInfo> appInfoList;
    /**
     * Tab icons by tab position; setupTabIcons reads all five, so the pager needs at least five
     * tabs or getTabAt returns null.
     */
    private int[] imageResId = { R.drawable.vector_folder,R.drawable.vector_android,
            R.drawable.vector_video, R.drawable.vector_music,
            R.drawable.vector_gallery };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here because the fragment manager adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_sender_files,container,false);
        // Binding must come before initTabView, which reads the bound views.
        ButterKnife.bind(this,rootView);
        initTabView();
        return rootView;
    }

    private void initTabView() {
        tvCount.setText("0");
        fileItems = new ArrayList<>();
        appInfoList = new ArrayList<>();
        videoFileList = new ArrayList<>();
        audioFileList = new ArrayList<>();
        imageFileList = new ArrayList<>();

        //Init view pager
        SendFilesPagerAdapter adapter = new SendFilesPagerAdapter(getChildFragmentManager(),this);
        viewPager.setAdapter(adapter);
        // Keeps up to four pages on each side alive, so with five tabs every page stays created
        // and its checked state survives tab switches.
        viewPager.setOffscreenPageLimit(4);

        // setupWithViewPager rebuilds the tabs from the adapter, so icons can only be set after
        // this call.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

    }

    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(imageResId[0]);
        tabLayout.getTabAt(1).setIcon(imageResId[1]);
        tabLayout.getTabAt(2).setIcon(imageResId[2]);
        tabLayout.getTabAt(3).setIcon(imageResId[3]);
        tabLayout.getTabAt(4).setIcon(imageResId[4]);
    }

    @OnClick({R.id.btnReceived, R.id.btnSend,R.id.btnSendFile})
    public void onViewClicked(View view) {
        // Drops every click while a show or hide transition is running.
        if (isAnimation) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnReceived:
                receiveFileAction();
                break;
            case R.id.btnSend:
                break;
            case R.id.btnSendFile:
                sendFileAction();
                break;
        }
    }

    /**
     * Each selected File becomes one P2PFileInfo carrying its name, byte length and path, tagged
     * type 1, and is appended to Cache.selectedList.
     */
    private void sendFileAction(){
        getAllFileSelected();
        for (int i = 0; i < getAllFileSelected().size(); i++) {
            P2PFileInfo p2PFileInfo = new P2PFileInfo();
            p2PFileInfo.name = getAllFileSelected().get(i).getName();
            p2PFileInfo.type = 1;
            // File.length() gives 0 for a file that does not exist or cannot be read, so such an
            // entry carries size 0.
            p2PFileInfo.size = getAllFileSelected().get(i).length();
            p2PFileInfo.path = getAllFileSelected().get(i).getPath();
            Cache.selectedList.add(p2PFileInfo);
        }
        if (Cache.selectedList.size() > 0) {
            // The screen is only opened when Cache.selectedList holds at least one entry.
            startActivity(new Intent(getActivity(), RadarScanActivity.class).putExtra("name","Translater"));
        }
    }

    /**
     * Flattens all selections into one list in a fixed order: apps, audio, video, images, then
     * browsed files. Apps become their installed package file through sourceDir. Example: two apps
     * and one image give three File objects, the two app packages first.
     */
    private List<File> getAllFileSelected(){
        List<File> paths = new ArrayList<>();
        if (appInfoList != null && appInfoList.size() > 0) {
            for (int i = 0; i < appInfoList.size(); i++) {
                paths.add(new File(appInfoList.get(i).sourceDir));
            }
        }
        if (audioFileList != null && audioFileList.size() > 0) {
            paths.addAll(audioFileList);
        }
        if (videoFileList != null && videoFileList.size() > 0) {
            paths.addAll(videoFileList);
        }
        if (imageFileList != null && imageFileList.size() > 0) {
            paths.addAll(imageFileList);
        }
        if (fileItems != null && fileItems.size() > 0) {
            for (int i = 0; i < fileItems.size(); i++) {
                paths.add(fileItems.get(i).getFile());
            }
        }
        return paths;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void OnFileSelected(FileItem fileItem,boolean isCheck) {
        // Shortcut for an empty list; the loop below would reach the same add.
        if (fileItems.size() == 0 && isCheck) {
            fileItems.add(fileItem);
            countItemSelected();
            return;
        }
        for (int i = 0; i < fileItems.size(); i++) {
            // Comparing absolute forms lets a relative and an absolute path to the same location
            // match; symbolic links are not resolved.
            if (fileItems.get(i).getFile().getAbsoluteFile().equals(fileItem.getFile().getAbsoluteFile())) {
                if (!isCheck) {
                    // Safe to remove by index because the method returns right after, before any
                    // further iteration.
                    fileItems.remove(i);
                }
                countItemSelected();
                return;
            }
        }
        if (isCheck) {
            fileItems.add(fileItem);
        }
        countItemSelected();
    }

    @Override
    public void OnAppSelected(ApplicationInfo applicationInfo, boolean isCheck) {
        if (appInfoList.size() == 0 && isCheck) {
            appInfoList.add(applicationInfo);
            countItemSelected();
            return;
        }
        for (int i = 0; i < appInfoList.size(); i++) {
            if (appInfoList.get(i).packageName.equals(applicationInfo.packageName)) {
                if (!isCheck) {
                    appInfoList.remove(i);
                }
                countItemSelected();
                return;
            }
        }
        if (isCheck) {
            appInfoList.add(applicationInfo);
        }
        countItemSelected();
    }

    @Override
    public void OnVideoSelected(File file, boolean isCheck) {
        if (videoFileList.size() == 0 && isCheck) {
            videoFileList.add(file);
            countItemSelected();
            return;
        }
        for (int i = 0; i < videoFileList.size(); i++) {
            if (videoFileList.get(i).toString().equals(file.toString())) {
                if (!isCheck) {
                    videoFileList.remove(i);
                }
                countItemSelected();
                return;
            }
        }
        if (isCheck) {
            videoFileList.add(file);
        }
        countItemSelected();
    }

    @Override
    public void OnAudioSelected(File file, boolean isCheck) {
        if (audioFileList.size() == 0 && isCheck) {
            audioFileList.add(file);
            countItemSelected();
            return;
        }
        for (int i = 0; i < audioFileList.size(); i++) {
            if (audioFileList.get(i).toString().equals(file.toString())) {
                if (!isCheck) {
                    audioFileList.remove(i);
                }
                countItemSelected();
                return;
            }
        }
        if (isCheck) {
            audioFileList.add(file);
        }
        countItemSelected();
    }

    @Override
    public void OnImageSelected(File file, boolean isCheck) {
        if (imageFileList.size() == 0 && isCheck) {
            imageFileList.add(file);
            countItemSelected();
            return;
        }
        for (int i = 0; i < imageFileList.size(); i++) {
            if (imageFileList.get(i).toString().equals(file.toString())) {
                if (!isCheck) {
                    imageFileList.remove(i);
                }
                countItemSelected();
                return;
            }
        }
        if (isCheck) {
            imageFileList.add(file);
        }
        countItemSelected();
    }

    @SuppressLint("SetTextI18n")
    private void countItemSelected(){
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
        // Shows the bar only from GONE and hides it only from VISIBLE; while the show sequence
        // holds it INVISIBLE, neither branch runs, so a mid-transition change does not restart an
        // animation.
        if (lnAction.getVisibility() == View.GONE && count > 0) {
            animationShowItemSelected();
        } else if (lnAction.getVisibility() == View.VISIBLE && count <= 0) {
            animationHideItemSelected();
        }
        tvCount.setText(String.valueOf(count));
    }

    /**
     * Collapses lnAction with a circular reveal centred on its middle, then sets it GONE and
     * scales the send and receive buttons back from 0 to full size. isAnimation stays true until
     * the send button's scale ends.
     */
    private void animationHideItemSelected(){
        isAnimation = true;
        // The bar must be visible for the collapse to play on it.
        lnAction.setVisibility(View.VISIBLE);

        Animation animationSend = scaleAnimation(0, 1);
        animationSend.setAnimationListener(new MyAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimation = false;
            }
        });
        CircularReveal circularReveal = circularReveal(lnAction);
        circularReveal.setCircularRevealListener(value -> {
            lnAction.setVisibility(View.GONE);
            btnSend.startAnimation(animationSend);
            // Only the send button's animation carries the listener that clears isAnimation; this
            // one has none.
            btnReceived.startAnimation(scaleAnimation(0,1));
        });

        circularReveal.collapse();
    }

    /**
     * Runs in two phases of 500 ms each. First the send and receive buttons shrink to nothing, and
     * the bar is held INVISIBLE with isAnimation set. When the send shrink ends, the set makes the
     * bar VISIBLE and plays the expand and a fade from transparent to opaque together, clearing
     * isAnimation when it finishes.
     */
    private void animationShowItemSelected(){
        CircularExpandingView circularExpandingView = new CircularExpandingView(getContext());
        Animator expandAnim = circularExpandingView.expand();
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(lnAction, "alpha", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(expandAnim).with(fadeInAnim);
        set.setInterpolator(new FastOutSlowInInterpolator());
        // Applies to both animations in the set, so expand and fade run over the same 500 ms.
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                lnAction.setVisibility(View.VISIBLE);
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimation = false;
            }
        });

        Animation animationSend = scaleAnimation(1,0);
        animationSend.setAnimationListener(new MyAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                lnAction.setVisibility(View.INVISIBLE);
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chaining on the send button's end makes the bar appear only after the buttons
                // have vanished.
                set.start();
            }
        });

        Animation animationReceive = scaleAnimation(1,0);
        btnSend.startAnimation(animationSend);
        btnReceived.startAnimation(animationReceive);
    }

    /**
     * Scales both axes from the given factor to the target around the view's centre (0.5 of its
     * own width and height). setFillAfter keeps the end scale, so buttons shrunk to 0 stay hidden
     * until the hide path scales them back to 1.
     */
    private Animation scaleAnimation(float from, float to){
        ScaleAnimation animation = new ScaleAnimation(from, to, from,to,
                ScaleAnimation.RELATIVE_TO_SELF,0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,0.5f);
        animation.setFillAfter(true);
        animation.setDuration(500);
        return animation;
    }

    private CircularReveal circularReveal(View view){
        // Width and height are 0 before layout, which would put the centre at 0,0.
        int y = view.getHeight() / 2;
        int x = view.getWidth() / 2;

        CircularReveal cr = new CircularReveal();
        cr.setView(view);
        cr.setCenterX(x);
        cr.setCenterY(y);
        cr.setKeepViewStateAfterAnim(false);

        return cr;
    }

    private void receiveFileAction(){
        // Opens the receive screen with no extras.
        startActivity(new Intent(getActivity(), ReceiveActivity.class));
    }
}
