/*
 * Sets the activity's annotated view fields from a layout and sends clicks on its send and back
 * buttons to onViewClicked. Each lookup fails if the id is missing, and each view is cast to the
 * type of its field. The two clickable views are kept so that unbind can detach their listeners
 * and clear the fields, which it can do only once.
 */
package com.draverel.savefile.view.send;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverel.savefile.R;
import com.google.android.material.tabs.TabLayout;

public class SendFilesActivity_ViewBinding implements Unbinder {
  private SendFilesActivity target;

  private View btnSendFileView;

  private View btnBackView;

  @UiThread
  public SendFilesActivity_ViewBinding(SendFilesActivity target) {
    // Looks up views under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendFilesActivity_ViewBinding(final SendFilesActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", AppCompatTextView.class);
    // The send button serves both a field and a click handler, so it is found once, then cast and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.btnSendFile, "field 'btnSendFile' and method 'onViewClicked'");
    target.btnSendFile = Utils.castView(view, R.id.btnSendFile, "field 'btnSendFile'", AppCompatButton.class);
    btnSendFileView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lnAction = Utils.findRequiredViewAsType(source, R.id.lnAction, "field 'lnAction'", ConstraintLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    // The back button has no field; only its view is kept, for detaching its listener later.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    btnBackView = view;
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
    SendFilesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind fail at the check above.
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.tvCount = null;
    target.btnSendFile = null;
    target.lnAction = null;
    target.viewPager = null;

    btnSendFileView.setOnClickListener(null);
    btnSendFileView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
