/*
 * Wires the fragment's list, empty image and loading panel from the inflated stub view into its
 * fields, failing if any is absent. unbind clears its target reference first, so a second call
 * throws, and then nulls the three fields.
 */
package com.draverel.savefile.view.send.audio;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverel.savefile.R;

public class SendAudioFragment_ViewBinding implements Unbinder {
  private SendAudioFragment target;

  @UiThread
  public SendAudioFragment_ViewBinding(SendAudioFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.imgEmpty = Utils.findRequiredViewAsType(source, R.id.imgEmpty, "field 'imgEmpty'", AppCompatImageView.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendAudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imgEmpty = null;
    target.rlLoading = null;
  }
}
