/*
 * Caches the host when it is a BaseActivity and forwards toasts and permission requests to it; if
 * the host is another kind of activity, those calls do nothing. mIsDestroyed is cleared on attach
 * and on view creation and set in onDestroyView and onDestroy, so it is true from losing the views
 * until they are recreated.
 */
package com.draverel.savefile.view.base;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments; they live in a BaseActivity and use its tap guard, toasts and
 * permission requests. mIsDestroyed tells late callbacks that the views are gone.
 */
public abstract class BaseFragment extends Fragment {
    protected BaseActivity mBaseActivity;
    protected boolean mIsDestroyed;
    private long mLastClickTime;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) context;
        }
        mIsDestroyed = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsDestroyed = false;
    }

    @Override
    public void onDestroyView() {
        // Set before the superclass call, so it is already true while the views are torn down.
        mIsDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mIsDestroyed = true;
        super.onDestroy();
    }

    public BaseActivity getBaseActivity() {
        return mBaseActivity;
    }

    /**
     * The one-second window is kept per fragment, apart from the activity's; for example, taps at
     * 0, 600 and 1100 ms are accepted, refused and accepted, since a refused tap doesn't move the
     * window.
     */
    public boolean canClick() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    public void showToast(String message) {
        if (mBaseActivity != null) mBaseActivity.showToast(message);
    }

    public void checkUserPermission(BaseActivity.PermissionListener listener, String[] permissions) {
        if (mBaseActivity != null) mBaseActivity.checkUserPermission(listener, permissions);
    }
}
