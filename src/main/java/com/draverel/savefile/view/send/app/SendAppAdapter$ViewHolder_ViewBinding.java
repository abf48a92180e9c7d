/*
 * Looks up the four views of an app list row and stores them in the row holder's fields when
 * constructed, then nulls those fields again on unbind. Until unbind is called, it keeps a
 * reference to the holder.
 */
package com.draverel.savefile.view.send.app;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.CustomCheckBox;

public class SendAppAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SendAppAdapter.ViewHolder target;

  @UiThread
  public SendAppAdapter$ViewHolder_ViewBinding(SendAppAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id, or if the view is not
    // of the given class, so the row layout must contain all four views.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", AppCompatTextView.class);
    target.tvAppSize = Utils.findRequiredViewAsType(source, R.id.tvAppSize, "field 'tvAppSize'", AppCompatTextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CustomCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendAppAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.tvAppName = null;
    target.tvAppSize = null;
    target.checkbox = null;
  }
}
