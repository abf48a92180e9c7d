/*
 * Finds the FileBrowser activity's views by resource ID, stores them in its fields, and clears
 * those fields again on unbind. The one-argument constructor searches the activity window's decor
 * view, while the two-argument one searches whatever root view is passed. Only the first unbind
 * call succeeds, since it drops the stored target.
 */
package com.draverel.savefile.custom.filebrowser;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverel.savefile.R;
import com.roughike.bottombar.BottomBar;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class FileBrowser_ViewBinding implements Unbinder {
  private FileBrowser target;

  @UiThread
  public FileBrowser_ViewBinding(FileBrowser target) {
    // Delegates with the decor view as root, so the window content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileBrowser_ViewBinding(FileBrowser target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the ID is missing from the layout or the
    // view has another type.
    target.mCurrentPath = Utils.findRequiredViewAsType(source, R.id.currentPath, "field 'mCurrentPath'", TextView.class);
    target.mPathChange = Utils.findRequiredViewAsType(source, R.id.currPath_Nav, "field 'mPathChange'", BottomBar.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", LinearLayout.class);
    target.mFilesListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mFilesListView'", FastScrollRecyclerView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomView'", BottomBar.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.filebrowser_tool_bar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileBrowser target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind hits the check above and throws.
    this.target = null;

    target.mCurrentPath = null;
    target.mPathChange = null;
    target.address = null;
    target.mFilesListView = null;
    target.mBottomView = null;
    target.mainLayout = null;
    target.toolbar = null;
  }
}
