/*
 * Binds the four buttons of BottomSheetAddNewItemBoard's layout to its onViewClicked handler and
 * releases them again. The constructor looks up each view by id, keeps a reference to it, and
 * installs a DebouncingOnClickListener that forwards the clicked view. onViewClicked then tells
 * the buttons apart by id. unbind may run only once; after that, the target, the button fields and
 * their listeners are cleared.
 */
package com.draverel.savefile.view.bottomsheet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverel.savefile.R;

public class BottomSheetAddNewItemBoard_ViewBinding implements Unbinder {
  private BottomSheetAddNewItemBoard target;

  private View btnAddPhotoVideo;

  private View btnCamera;

  private View btnFiles;

  private View btnClipboard;

  @UiThread
  public BottomSheetAddNewItemBoard_ViewBinding(BottomSheetAddNewItemBoard target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the source layout, and the description
    // names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.btnAddPhotoVideo, "method 'onViewClicked'");
    btnAddPhotoVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCamera, "method 'onViewClicked'");
    btnCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFiles, "method 'onViewClicked'");
    btnFiles = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClipboard, "method 'onViewClicked'");
    btnClipboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener stops button clicks from reaching the fragment after unbinding.
    btnAddPhotoVideo.setOnClickListener(null);
    btnAddPhotoVideo = null;
    btnCamera.setOnClickListener(null);
    btnCamera = null;
    btnFiles.setOnClickListener(null);
    btnFiles = null;
    btnClipboard.setOnClickListener(null);
    btnClipboard = null;
  }
}
