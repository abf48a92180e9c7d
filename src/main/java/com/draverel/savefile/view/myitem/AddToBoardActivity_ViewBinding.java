/*
 * Wires AddToBoardActivity to its layout. The constructor finds the list view and stores it in the
 * activity's recyclerView field. It also sets a click listener on each of the three buttons, and
 * every listener forwards the clicked view to onViewClicked. unbind undoes all of this.
 */
package com.draverel.savefile.view.myitem;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverel.savefile.R;

/**
 * Holds the target and the three buttons so unbind can detach their listeners later.
 */
public class AddToBoardActivity_ViewBinding implements Unbinder {
  private AddToBoardActivity target;

  /**
   * The back button, kept so unbind can clear its listener.
   */
  private View view7f090082;

  private View view7f09008b;

  private View view7f090089;

  /**
   * Uses the window's decor view as the root for finding every view.
   */
  @UiThread
  public AddToBoardActivity_ViewBinding(AddToBoardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddToBoardActivity_ViewBinding(final AddToBoardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    view7f090082 = view;
    // A DebouncingOnClickListener drops repeated clicks that come too close together, so a double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'onViewClicked'");
    view7f09008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCreateNewBoard, "method 'onViewClicked'");
    view7f090089 = view;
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
    AddToBoardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast.
    this.target = null;

    target.recyclerView = null;

    // Removing the listeners stops the buttons from holding references to the activity.
    view7f090082.setOnClickListener(null);
    view7f090082 = null;
    view7f09008b.setOnClickListener(null);
    view7f09008b = null;
    view7f090089.setOnClickListener(null);
    view7f090089 = null;
  }
}
