/*
 * Binds the title view and eight buttons of BottomSheetAddNewItem's layout, and clears them again
 * in unbind. The constructor writes tvTitle straight into the fragment. For each button, it looks
 * the view up by id, keeps it in a field and installs a DebouncingOnClickListener that forwards to
 * target.onViewClicked, which dispatches on the view id. Because this class writes the fragment's
 * field, unbind also nulls it. The button fields are kept only so their listeners can be removed,
 * and a second unbind call throws.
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

public class BottomSheetAddNewItem_ViewBinding implements Unbinder {
  private BottomSheetAddNewItem target;

  private View btnAddPhotoVideo;

  private View btnCamera;

  private View btnFiles;

  private View btnClipboard;

  private View btnCreateNewBoard;

  private View btnSendFiles;

  private View btnReceived;

  private View btnSharePC;

  @UiThread
  public BottomSheetAddNewItem_ViewBinding(BottomSheetAddNewItem target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view by id and casts it to AppCompatTextView. A missing
    // view fails here, before any listener is set.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    // All eight buttons share onViewClicked, so adding a button needs both a binding here and a
    // case in that method's switch.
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
    view = Utils.findRequiredView(source, R.id.btnCreateNewBoard, "method 'onViewClicked'");
    btnCreateNewBoard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSendFiles, "method 'onViewClicked'");
    btnSendFiles = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReceived, "method 'onViewClicked'");
    btnReceived = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSharePC, "method 'onViewClicked'");
    btnSharePC = view;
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
    // The target is copied to a local first, because this.target is cleared before tvTitle is
    // reset on the fragment.
    BottomSheetAddNewItem target = this.target;
    // A second unbind throws instead of releasing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only tvTitle lives on the fragment; the remaining fields belong to this binding.
    target.tvTitle = null;

    // Removing each listener stops button clicks from reaching the fragment after unbinding.
    btnAddPhotoVideo.setOnClickListener(null);
    btnAddPhotoVideo = null;
    btnCamera.setOnClickListener(null);
    btnCamera = null;
    btnFiles.setOnClickListener(null);
    btnFiles = null;
    btnClipboard.setOnClickListener(null);
    btnClipboard = null;
    btnCreateNewBoard.setOnClickListener(null);
    btnCreateNewBoard = null;
    btnSendFiles.setOnClickListener(null);
    btnSendFiles = null;
    btnReceived.setOnClickListener(null);
    btnReceived = null;
    btnSharePC.setOnClickListener(null);
    btnSharePC = null;
  }
}
