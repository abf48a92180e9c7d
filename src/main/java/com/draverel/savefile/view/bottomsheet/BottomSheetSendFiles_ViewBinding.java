/*
 * Connects BottomSheetSendFiles to its layout. The constructor looks up the two progress views and
 * the three buttons in source, stores the views in the sheet's fields, and routes each button's
 * clicks to onViewClicked. The button views are kept here so that unbind can detach their
 * listeners. The target reference is nulled on unbind, so a second call throws
 * IllegalStateException.
 */
package com.draverel.savefile.view.bottomsheet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverel.savefile.R;
import com.daimajia.numberprogressbar.NumberProgressBar;

public class BottomSheetSendFiles_ViewBinding implements Unbinder {
  private BottomSheetSendFiles target;

  private View btnAddPhotoVideoView;

  private View btnCameraView;

  private View btnFilesView;

  @UiThread
  public BottomSheetSendFiles_ViewBinding(final BottomSheetSendFiles target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type; the quoted name appears in
    // the error message.
    target.tvUploading = Utils.findRequiredViewAsType(source, R.id.tvUploading, "field 'tvUploading'", AppCompatTextView.class);
    target.numberProgressBar = Utils.findRequiredViewAsType(source, R.id.numberProgressBar, "field 'numberProgressBar'", NumberProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnAddPhotoVideo, "method 'onViewClicked'");
    btnAddPhotoVideoView = view;
    // DebouncingOnClickListener drops clicks that follow each other too quickly, before the
    // sheet's own canClick check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCamera, "method 'onViewClicked'");
    btnCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFiles, "method 'onViewClicked'");
    btnFilesView = view;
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
    BottomSheetSendFiles target = this.target;
    // A null target means unbind already ran, so clearing twice fails loudly instead of silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUploading = null;
    target.numberProgressBar = null;

    // Listeners are removed as well as references, so the buttons no longer call back into the
    // released sheet.
    btnAddPhotoVideoView.setOnClickListener(null);
    btnAddPhotoVideoView = null;
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    btnFilesView.setOnClickListener(null);
    btnFilesView = null;
  }
}
