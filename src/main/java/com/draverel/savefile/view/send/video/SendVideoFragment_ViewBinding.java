/*
 * Assigns the fragment's list and empty-state image from the inflated view by id, and clears both
 * fields on unbind.
 */
package com.draverel.savefile.view.send.video;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverel.savefile.R;

public class SendVideoFragment_ViewBinding implements Unbinder {
  private SendVideoFragment target;

  @UiThread
  public SendVideoFragment_ViewBinding(SendVideoFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view class makes the lookup throw an exception that names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.imgEmpty = Utils.findRequiredViewAsType(source, R.id.imgEmpty, "field 'imgEmpty'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendVideoFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imgEmpty = null;
  }
}
