/*
 * Links a board row's view fields to the widgets in its inflated layout by id, and clears them
 * again. The constructor looks up each required view and stores it on the holder. unbind sets
 * those fields back to null and can succeed only once per binding.
 */
package com.draverel.savefile.view.board;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverel.savefile.R;

public class BoardAdapterAbstract$ViewHolder_ViewBinding implements Unbinder {
  private BoardAdapterAbstract.ViewHolder target;

  @UiThread
  public BoardAdapterAbstract$ViewHolder_ViewBinding(BoardAdapterAbstract.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the widget has another type, and the error
    // names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.itemCount = Utils.findRequiredViewAsType(source, R.id.itemCount, "field 'itemCount'", AppCompatTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", LinearLayoutCompat.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", AppCompatTextView.class);
    // This is the only field kept as a plain View, so no type check applies to it.
    target.btnMenuContext = Utils.findRequiredView(source, R.id.btnMenuContext, "field 'btnMenuContext'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BoardAdapterAbstract.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.itemCount = null;
    target.recyclerView = null;
    target.btnAdd = null;
    target.btnShare = null;
    target.btnMenuContext = null;
  }
}
