/*
 * onCreateView inflates a small shell holding a ViewStub and points the stub at the subclass's
 * layout. The stub is inflated the first time the fragment counts as visible, which is checked at
 * view creation, on setUserVisibleHint(true) and on resume. mHasInflated limits this to once per
 * view, and onDestroyView resets both fields so a recreated view goes through it again.
 */
package com.draverel.savefile.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draverel.savefile.R;

/**
 * A pager tab that inflates its real layout through a ViewStub only once the tab is shown, so
 * the hidden tabs of a pager cost little.
 */
public abstract class BaseViewStubFragment extends BaseFragment {
    private ViewStub mViewStub;
    private boolean mHasInflated;

    public abstract int getViewStubLayoutResource();

    public abstract void onCreateViewAfterViewStubInflated(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.core_view_stub, container, false);
        mViewStub = view.findViewById(R.id.viewStub);
        mViewStub.setLayoutResource(getViewStubLayoutResource());
        mHasInflated = false;
        if (getUserVisibleHint()) {
            inflateViewStub();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            inflateViewStub();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            inflateViewStub();
        }
    }

    @Override
    public void onDestroyView() {
        mViewStub = null;
        mHasInflated = false;
        super.onDestroyView();
    }

    private void inflateViewStub() {
        // mViewStub is null before onCreateView and after onDestroyView, so a visibility hint
        // arriving then is ignored and is picked up later by onCreateView or onResume.
        if (mHasInflated || mViewStub == null) return;
        mHasInflated = true;
        onCreateViewAfterViewStubInflated(mViewStub.inflate());
    }
}
