/*
 * Binds the four views of a history row to a HistoryAdapter.ViewHolder, and unbind sets those
 * fields back to null. Every lookup is required, so the row layout must contain imgType, tvTitle,
 * tvTime and tvSize, or the constructor throws.
 */
package com.draverel.savefile.view.history;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverel.savefile.R;

public class HistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.ViewHolder target;

  @UiThread
  public HistoryAdapter$ViewHolder_ViewBinding(HistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // Lookups search the row view passed as source, so each holder gets the views of its own row.
    target.imgType = Utils.findRequiredViewAsType(source, R.id.imgType, "field 'imgType'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", AppCompatTextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgType = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvSize = null;
  }
}
