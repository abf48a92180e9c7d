/*
 * Connects BoardItemActivity's annotated fields and click handler to the views of a layout. The
 * constructor finds each required view by id and casts it to the field's type. For the four
 * buttons it also installs a click listener that calls onViewClicked. The button views are kept so
 * that unbind can detach them; unbind clears the activity's fields and listeners and can run only
 * once.
 */
package com.draverel.savefile.view.board;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverel.savefile.R;

public class BoardItemActivity_ViewBinding implements Unbinder {
  private BoardItemActivity target;

  /**
   * Kept only so unbind can remove their listeners; the menu and add buttons have no field on the
   * activity.
   */
  private View btnBackView;
  private View btnShareView;
  private View btnMenuContextView;
  private View btnAddView;

  @UiThread
  public BoardItemActivity_ViewBinding(BoardItemActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoardItemActivity_ViewBinding(final BoardItemActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception that names the field when the id is missing or the view
    // has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", AppCompatTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.lnEmpty = Utils.findRequiredViewAsType(source, R.id.lnEmpty, "field 'lnEmpty'", LinearLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", AppCompatTextView.class);
    target.lnLoading = Utils.findRequiredViewAsType(source, R.id.lnLoading, "field 'lnLoading'", ConstraintLayout.class);
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.imgLoading, "field 'imgLoading'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", AppCompatImageView.class);
    btnBackView = view;
    // The debouncing wrapper drops a click that comes too soon after another. It passes the tapped
    // view on, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", AppCompatTextView.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no cast, matching the field's type.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", NestedScrollView.class);
    // Bound only for its click; no field receives this view.
    view = Utils.findRequiredView(source, R.id.btnMenuContext, "method 'onViewClicked'");
    btnMenuContextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'onViewClicked'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoardItemActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDes = null;
    target.recyclerView = null;
    target.lnEmpty = null;
    target.tvStatus = null;
    target.lnLoading = null;
    target.imgLoading = null;
    target.btnBack = null;
    target.btnShare = null;
    target.view = null;
    target.container = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // callbacks.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnMenuContextView.setOnClickListener(null);
    btnMenuContextView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
