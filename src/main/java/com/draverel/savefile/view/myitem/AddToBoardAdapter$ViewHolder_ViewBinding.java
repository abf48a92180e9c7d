/*
 * Fills an AddToBoardAdapter.ViewHolder's title and checkbox fields from its row view, and unbind
 * sets them back to null.
 */
package com.draverel.savefile.view.myitem;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.CustomCheckBox;

public class AddToBoardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddToBoardAdapter.ViewHolder target;

  @UiThread
  public AddToBoardAdapter$ViewHolder_ViewBinding(AddToBoardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks this id or the view is not an AppCompatTextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CustomCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddToBoardAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.checkbox = null;
  }
}
