/*
 * Connects the video row holder's view fields to the views in an inflated row, and clears them
 * again. The constructor looks up each id in the source view and casts it to the expected widget
 * class. unbind nulls the same six fields.
 */
package com.draverel.savefile.view.send.video;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.CustomCheckBox;

public class SendVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SendVideoAdapter.ViewHolder target;

  @UiThread
  public SendVideoAdapter$ViewHolder_ViewBinding(SendVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another class, so the row layout must contain all six ids.
    target.imgIconVideo = Utils.findRequiredViewAsType(source, R.id.imgIconVideo, "field 'imgIconVideo'", AppCompatImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", AppCompatTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", AppCompatTextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CustomCheckBox.class);
    target.lnContainer = Utils.findRequiredViewAsType(source, R.id.lnContainer, "field 'lnContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendVideoAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIconVideo = null;
    target.tvTime = null;
    target.tvName = null;
    target.tvSize = null;
    target.checkbox = null;
    target.lnContainer = null;
  }
}
