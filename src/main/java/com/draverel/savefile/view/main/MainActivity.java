/*
 * Hosts three pages in a ViewPager tied to a TabLayout and starts ScreenshotService on each
 * create. The pager adapter records the MyItemFragment and BoardFragment instances it hands out,
 * whether new or restored, and onActivityResult uses those references to route results by request
 * code to one fragment, to one of MyItemFragment's bottom sheets, or to both fragments. Back on
 * the Send page first goes to enabled back callbacks; otherwise a RateDialog, built once, offers
 * to finish the activity or open the app's store page.
 */
package com.draverel.savefile.view.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draverel.savefile.R;
import com.draverel.savefile.dialog.RateDialog;
import com.draverel.savefile.service.ScreenshotService;
import com.draverel.savefile.view.base.BaseActivity;
import com.draverel.savefile.view.board.BoardFragment;
import com.draverel.savefile.view.history.HistoryActivity;
import com.draverel.savefile.view.myitem.MyItemFragment;
import com.draverel.savefile.view.senderfile.SenderFilesFragment;
import com.google.android.material.tabs.TabLayout;
import com.lordaro.clearlib.BoostActivity;

/**
 * The start screen: tabs My items, Boards and Send, a menu to History and Clean, and the exit
 * dialog on back. Results of requests started from the tabs' sheets arrive here and are handed on.
 */
public class MainActivity extends BaseActivity {
    private MyItemFragment mMyItemFragment;
    private BoardFragment mBoardFragment;
    /**
     * Built on the first back press and reused afterwards.
     */
    private RateDialog mRateDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter());
        // All three tabs stay alive, so results can always be handed to them.
        viewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        // Called on every create; starting a service that is already running does not create a
        // second instance.
        startService(new Intent(this, ScreenshotService.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menuHistory) {
            startActivity(new Intent(this, HistoryActivity.class));
            return true;
        } else if (item.getItemId() == R.id.menuClean) {
            startActivity(new Intent(this, BoostActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Inside a folder of the Send tab's files list, back goes up one folder.
        if (((ViewPager) findViewById(R.id.viewPager)).getCurrentItem() == 2 && getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            super.onBackPressed();
            return;
        }
        if (mRateDialog == null) {
            // The listener refers to mRateDialog itself, which is already assigned by the time a
            // button can be tapped.
            mRateDialog = new RateDialog(this, new RateDialog.OnDialogClick() {
                @Override
                public void onClickExit() {
                    mRateDialog.dismiss();
                    finish();
                }

                @Override
                public void onClickInstall() {
                    mRateDialog.dismiss();
                    openStorePage();
                }
            });
        }
        mRateDialog.show();
    }

    private void openStorePage() {
        try {
            // The store app's scheme is tried first; when no app handles it, the web page opens
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // These codes go to MyItemFragment's add-item sheet; nothing happens if that sheet is
            // not currently held.
            case 125:
            case 128:
            case 190:
                if (mMyItemFragment != null && mMyItemFragment.getBottomSheetAddNewItem() != null) {
                    mMyItemFragment.getBottomSheetAddNewItem().onActivityResult(requestCode, resultCode, data);
                }
                break;
            // These codes go to the send-files sheet in the same way.
            case 126:
            case 129:
            case 191:
                if (mMyItemFragment != null && mMyItemFragment.getBottomSheetSendFiles() != null) {
                    mMyItemFragment.getBottomSheetSendFiles().onActivityResult(requestCode, resultCode, data);
                }
                break;
            // These board requests go to BoardFragment only.
            case 152:
            case 182:
            case 109:
                if (mBoardFragment != null) {
                    mBoardFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            // 163 is also the code FileDetailImageActivity uses for add to board, so both
            // fragments are told and each can react.
            case 163:
                if (mMyItemFragment != null) {
                    mMyItemFragment.onActivityResult(requestCode, resultCode, data);
                }
                if (mBoardFragment != null) {
                    mBoardFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter() {
            // Only the shown page is resumed; the other kept pages stay created but paused.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Any position past 1 gives the Send page; getCount keeps positions between 0 and 2.
            switch (position) {
                case 0:
                    return new MyItemFragment();
                case 1:
                    return new BoardFragment();
                default:
                    return new SenderFilesFragment();
            }
        }

        // Keeps the instances actually shown, also those the fragment manager restored.
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Either path returns the instance actually attached to the pager, which is why the
            // fields are set here rather than in getItem.
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof MyItemFragment) {
                mMyItemFragment = (MyItemFragment) fragment;
            } else if (fragment instanceof BoardFragment) {
                mBoardFragment = (BoardFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.core_tab_my_items);
                case 1:
                    return getString(R.string.core_tab_boards);
                default:
                    return getString(R.string.core_tab_send);
            }
        }
    }
}
