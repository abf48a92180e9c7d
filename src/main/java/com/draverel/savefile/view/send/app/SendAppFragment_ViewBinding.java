/*
 * Looks up the nine views of the app page by id and stores them in the fragment's fields, three
 * grids, three headings and three progress bars, then nulls all nine again on unbind. Each field's
 * lookup and cleanup must stay paired, because a field left out of unbind keeps its view
 * referenced after the binding is released.
 */
package com.draverel.savefile.view.send.app;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverel.savefile.R;

public class SendAppFragment_ViewBinding implements Unbinder {
  private SendAppFragment target;

  @UiThread
  public SendAppFragment_ViewBinding(SendAppFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view has a different
    // class, so the fragment's layout must contain every view listed here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewInstalled = Utils.findRequiredViewAsType(source, R.id.recyclerViewInstalled, "field 'recyclerViewInstalled'", RecyclerView.class);
    target.tvPopApp = Utils.findRequiredViewAsType(source, R.id.tvPopApp, "field 'tvPopApp'", AppCompatTextView.class);
    target.recyclerViewPopular = Utils.findRequiredViewAsType(source, R.id.recyclerViewPopular, "field 'recyclerViewPopular'", RecyclerView.class);
    target.tvSysApp = Utils.findRequiredViewAsType(source, R.id.tvSysApp, "field 'tvSysApp'", AppCompatTextView.class);
    target.tvInstalledApp = Utils.findRequiredViewAsType(source, R.id.tvInstalledApp, "field 'tvInstalledApp'", AppCompatTextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    // The ids and field names differ here: progress2 fills progressInstalled and progress3 fills
    // progressPopular, which the fragment hides when its scan finishes.
    target.progressInstalled = Utils.findRequiredViewAsType(source, R.id.progress2, "field 'progressInstalled'", ProgressBar.class);
    target.progressPopular = Utils.findRequiredViewAsType(source, R.id.progress3, "field 'progressPopular'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendAppFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, so any code that touches them must run
    // before unbind.
    target.recyclerView = null;
    target.recyclerViewInstalled = null;
    target.tvPopApp = null;
    target.recyclerViewPopular = null;
    target.tvSysApp = null;
    target.tvInstalledApp = null;
    target.progress = null;
    target.progressInstalled = null;
    target.progressPopular = null;
  }
}
