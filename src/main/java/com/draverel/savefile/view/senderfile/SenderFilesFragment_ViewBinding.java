/*
 * Connects the fragment's annotated fields to views in its inflated layout and routes clicks on
 * the three buttons to onViewClicked. The constructor looks up each view by id and fails if one is
 * missing or has the wrong type, keeping the three clickable views so unbind can detach their
 * listeners. unbind clears those fields and listeners, and it works only once.
 */
package com.draverel.savefile.view.senderfile;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverel.savefile.R;
import com.google.android.material.tabs.TabLayout;

public class SenderFilesFragment_ViewBinding implements Unbinder {
  private SenderFilesFragment target;

  private View btnReceivedView;
  private View btnSendView;
  private View btnSendFileView;

  /**
   * Each required lookup throws with a message naming the field when the id is absent or the view
   * is of another type.
   */
  @UiThread
  public SenderFilesFragment_ViewBinding(final SenderFilesFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", AppCompatTextView.class);
    target.lnAction = Utils.findRequiredViewAsType(source, R.id.lnAction, "field 'lnAction'", ConstraintLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btnReceived, "field 'btnReceived' and method 'onViewClicked'");
    target.btnReceived = Utils.castView(view, R.id.btnReceived, "field 'btnReceived'", RelativeLayout.class);
    btnReceivedView = view;
    // The debouncing listener ignores a click that arrives before the previous one has reset, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", RelativeLayout.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSendFile, "field 'btnSendFile' and method 'onViewClicked'");
    target.btnSendFile = Utils.castView(view, R.id.btnSendFile, "field 'btnSendFile'", AppCompatButton.class);
    btnSendFileView = view;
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
    SenderFilesFragment target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tvCount = null;
    target.lnAction = null;
    target.viewPager = null;
    target.btnReceived = null;
    target.btnSend = null;
    target.btnSendFile = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment, which would
    // otherwise stay reachable from the views.
    btnReceivedView.setOnClickListener(null);
    btnReceivedView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnSendFileView.setOnClickListener(null);
    btnSendFileView = null;
  }
}
