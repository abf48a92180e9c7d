/*
 * Lists the device's apps in three five-column grids: popular apps, launchable system apps, and
 * other installed apps. It relays every app check or uncheck to the pager's FileSelectListener.
 * Once the stub layout is inflated, the views are bound and the three adapters and empty lists are
 * created. A background task then sorts the installed packages into the lists, and on the UI
 * thread the progress bars are hidden and each grid gets its apps and a count in its heading. The
 * fragment keeps its own selection, keyed by package name, in appList.
 */
package com.draverel.savefile.view.send.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draverel.savefile.R;
import com.draverel.savefile.util.Constants;
import com.draverel.savefile.util.MyApplication;
import com.draverel.savefile.view.base.BaseViewStubFragment;
import com.draverel.savefile.view.send.SendFilesPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SendAppFragment extends BaseViewStubFragment implements SendAppAdapter.AppListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerViewInstalled)
    RecyclerView recyclerViewInstalled;
    @BindView(R.id.tvPopApp)
    AppCompatTextView tvPopApp;
    /**
     * This is the fragment-wide selection across all three grids. It is created on the first
     * onChecking call.
     */
    List<ApplicationInfo> appList;
    @BindView(R.id.recyclerViewPopular)
    RecyclerView recyclerViewPopular;
    @BindView(R.id.tvSysApp)
    AppCompatTextView tvSysApp;
    @BindView(R.id.tvInstalledApp)
    AppCompatTextView tvInstalledApp;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.progress2)
    ProgressBar progressInstalled;
    @BindView(R.id.progress3)
    ProgressBar progressPopular;
    private SendAppAdapter systemAppAdapter;
    private SendAppAdapter popularAppAdaper;
    private SendAppAdapter installedAppAdapter;
    private List<ApplicationInfo> systemAppList;
    private List<ApplicationInfo> installAppList;
    private List<ApplicationInfo> popularAppList;

    /**
     * Set by the pager adapter. onChecking calls it with no null check on its first two paths.
     */
    private SendFilesPagerAdapter.FileSelectListener mFileSelectListener;


    @Override
    public final int getViewStubLayoutResource() {
        return R.layout.fragment_send_app;
    }

    @Override
    public final void onCreateViewAfterViewStubInflated(View view) {
        ButterKnife.bind(this, view);

        // setupRecyclerView must run first, since the background task adds to the lists that it
        // creates.
        setupRecyclerView();
        getAllListBackground();
    }

    private void setupRecyclerView() {
        systemAppList = new ArrayList<>();
        installAppList = new ArrayList<>();
        popularAppList = new ArrayList<>();

        GridLayoutManager layoutManager = new GridLayoutManager(mBaseActivity, 5);
        systemAppAdapter = new SendAppAdapter(mBaseActivity, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(systemAppAdapter);


        GridLayoutManager layoutManagerInstalled = new GridLayoutManager(mBaseActivity, 5);
        installedAppAdapter = new SendAppAdapter(mBaseActivity, this);
        recyclerViewInstalled.setLayoutManager(layoutManagerInstalled);
        recyclerViewInstalled.setAdapter(installedAppAdapter);


        GridLayoutManager layoutManagerPopular = new GridLayoutManager(mBaseActivity, 5);
        popularAppAdaper = new SendAppAdapter(mBaseActivity, this);
        recyclerViewPopular.setLayoutManager(layoutManagerPopular);
        recyclerViewPopular.setAdapter(popularAppAdaper);

    }

    public void setFileSelectListener(SendFilesPagerAdapter.FileSelectListener fileSelectListener) {
        this.mFileSelectListener = fileSelectListener;
    }

    @Override
    public void onChecking(ApplicationInfo data, boolean isSelect) {
        if (appList == null) {
            appList = new ArrayList<>();
        }
        // The first selected app is added and reported straight away.
        if (appList.size() == 0 && isSelect) {
            appList.add(data);
            mFileSelectListener.OnAppSelected(data, true);
            return;
        }
        // If the package is already listed, an uncheck removes it, and in both cases the listener
        // is told. A repeated check therefore adds nothing but is still reported.
        for (int i = 0; i < appList.size(); i++) {
            if (data.packageName.equals(appList.get(i).packageName)) {
                if (!isSelect) {
                    appList.remove(i);
                }
                mFileSelectListener.OnAppSelected(data, isSelect);
                return;
            }
        }
        // For a package not yet listed, a check adds it. An uncheck adds nothing but still reaches
        // the listener below.
        if (isSelect) {
            appList.add(data);
        }

        // Only this call is wrapped, so an exception thrown by the listener here is printed and
        // swallowed, while the earlier calls let it propagate.
        try {
            mFileSelectListener.OnAppSelected(data, isSelect);
        }catch (Exception e){
            e.printStackTrace();
        }


    }


    /**
     * Writes the heading as the label followed by the count in parentheses, so 12 apps gives the
     * label plus " (12)". The apps are then appended one by one, each causing a single insertion
     * notification.
     */
    @SuppressLint("SetTextI18n")
    private void setViewSysApp() {
        if (systemAppList != null) {
            tvSysApp.setText(getString(R.string.system_app) + " (" + systemAppList.size() + ")");
            for (ApplicationInfo info : systemAppList) {
                systemAppAdapter.setData(info);
            }
        }
    }

    private void setInstalledApp() {
        if (installAppList != null) {
            tvInstalledApp.setText(getString(R.string.installed_app) + " (" + installAppList.size() + ")");
            for (ApplicationInfo info : installAppList) {
                installedAppAdapter.setData(info);
            }

        }
    }

    private void setPopApp() {
        if (popularAppList != null) {
            tvPopApp.setText(getString(R.string.popular_apps) + " (" + popularAppList.size() + ")");
            for (ApplicationInfo info : popularAppList) {
                popularAppAdaper.setData(info);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void getAllListBackground() {

        // AsyncTask.execute runs the Runnable off the main thread, so the package scan does not
        // block the UI.
        AsyncTask.execute(() -> {
            PackageManager pm = MyApplication.getInstance().getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);


            // Non-system apps listed in Constants.POPULAR_APPS
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo info = packages.get(i);
                // FLAG_SYSTEM is bit 0, which has the value 1, so the masked value is either 0 or
                // 1. For example, flags 0x81 gives 1, which marks a system app.
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                    // Only a package name equal to a listed entry counts.
                    if (Arrays.asList(Constants.POPULAR_APPS).contains(info.packageName)) {
                        popularAppList.add(info);
                    }
                }
            }

            // System apps that can be launched
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo info = packages.get(i);
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                    // getLaunchIntentForPackage returns null for a package with no launcher
                    // activity, so system apps that cannot be opened are left out.
                    Intent intent = pm.getLaunchIntentForPackage(info.packageName);
                    if (intent != null) {
                        systemAppList.add(info);
                    }
                }
            }

            // Remaining non-system apps
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo info = packages.get(i);
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                    // This is the complement of the popular test, so each non-system app ends up
                    // in exactly one of the popular or installed lists.
                    if (!Arrays.asList(Constants.POPULAR_APPS).contains(info.packageName)) {
                        installAppList.add(info);
                    }
                }
            }

            // If the fragment is no longer attached, getActivity is null and the scanned lists are
            // never shown.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // If the base class has marked the fragment destroyed, the views are not
                    // touched.
                    if (mIsDestroyed) {
                        return;
                    }

                    if (progressPopular.getVisibility() == View.VISIBLE) {
                        progressPopular.setVisibility(View.GONE);
                    }

                    if (progress.getVisibility() == View.VISIBLE) {
                        progress.setVisibility(View.GONE);
                    }

                    if (progressInstalled.getVisibility() == View.VISIBLE) {
                        progressInstalled.setVisibility(View.GONE);
                    }

                    // The lists were filled by the background task before this was posted, so they
                    // are complete when they are read here.
                    setViewSysApp();
                    setPopApp();
                    setInstalledApp();
                });
            }
        });

    }
}
