/*
 * Wires the five row views of an audio list item into a SendAudioAdapter.ViewHolder and clears
 * them again. The constructor finds each view by id under the row's root and casts it to the
 * field's type, failing if a view is absent. unbind drops its holder reference first and then
 * nulls every field.
 */
package com.draverel.savefile.view.send.audio;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.CustomCheckBox;

public class SendAudioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SendAudioAdapter.ViewHolder target;

  @UiThread
  public SendAudioAdapter$ViewHolder_ViewBinding(SendAudioAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", AppCompatTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.tvSinger = Utils.findRequiredViewAsType(source, R.id.tvSinger, "field 'tvSinger'", AppCompatTextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", AppCompatTextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CustomCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendAudioAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.tvName = null;
    target.tvSinger = null;
    target.tvSize = null;
    target.checkbox = null;
  }
}
