/*
 * Fills a FileSelectedAdapter.ViewHolder's thumbnail, video icon, title and content fields from
 * its row view. unbind sets all four back to null.
 */
package com.draverel.savefile.view.myitem;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverel.savefile.R;

/**
 * Keeps the holder until unbind, which then clears it.
 */
public class FileSelectedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FileSelectedAdapter.ViewHolder target;

  @UiThread
  public FileSelectedAdapter$ViewHolder_ViewBinding(FileSelectedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout or has a different view type.
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.imgThumb, "field 'imgThumb'", AppCompatImageView.class);
    target.imgIconVideo = Utils.findRequiredViewAsType(source, R.id.imgIconVideo, "field 'imgIconVideo'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSelectedAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumb = null;
    target.imgIconVideo = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
