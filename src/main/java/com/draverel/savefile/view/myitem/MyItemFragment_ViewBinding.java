/*
 * Looks up MyItemFragment's views by id, routes clicks on its four buttons to onViewClicked, and
 * undoes all of this in unbind. Each required lookup fails with the quoted description when the id
 * is missing from the layout. The constructor keeps every clickable view so unbind can clear its
 * listener; btnSendFile and btnCreateNewBoard are wired for clicks only and get no field on the
 * fragment.
 */
package com.draverel.savefile.view.myitem;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverel.savefile.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MyItemFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private MyItemFragment target;
    private View btnSelectToShareView;
    private View btnAddView;
    private View btnSendFileView;
    private View btnCreateNewBoardView;

    @UiThread
    public MyItemFragment_ViewBinding(final MyItemFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.lnEmpty = Utils.findRequiredViewAsType(source, R.id.lnEmpty, "field 'lnEmpty'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, R.id.btnSelectToShare, "field 'btnSelectToShare' and method 'onViewClicked'");
        target.btnSelectToShare = Utils.castView(view, R.id.btnSelectToShare, "field 'btnSelectToShare'", AppCompatTextView.class);
        btnSelectToShareView = view;
        // The debouncing listeners share one enabled flag, so after one click any bound button
        // ignores clicks until the flag is reset on the next main-thread pass.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onViewClicked'");
        target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", FloatingActionButton.class);
        btnAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSendFile, "method 'onViewClicked'");
        btnSendFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCreateNewBoard, "method 'onViewClicked'");
        btnCreateNewBoardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyItemFragment target = this.target;
        // A second unbind call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.lnEmpty = null;
        target.btnSelectToShare = null;
        target.container = null;
        target.btnAdd = null;

        // Clearing the listeners drops the click handlers' references to the fragment, so the
        // views no longer keep it alive.
        btnSelectToShareView.setOnClickListener(null);
        btnSelectToShareView = null;
        btnAddView.setOnClickListener(null);
        btnAddView = null;
        btnSendFileView.setOnClickListener(null);
        btnSendFileView = null;
        btnCreateNewBoardView.setOnClickListener(null);
        btnCreateNewBoardView = null;
    }
}
