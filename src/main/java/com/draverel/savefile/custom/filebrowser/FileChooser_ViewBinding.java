/*
 * Binds the FileChooser activity's views to its fields by resource ID and releases them on unbind,
 * following the same steps as the browser binding but for six fields, without a main layout.
 * Construction with only the activity searches its window decor view, and unbind works once.
 */
package com.draverel.savefile.custom.filebrowser;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draverel.savefile.R;
import com.roughike.bottombar.BottomBar;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class FileChooser_ViewBinding implements Unbinder {
  private FileChooser target;

  @UiThread
  public FileChooser_ViewBinding(FileChooser target) {
    // The decor view covers the whole window, so every ID in the content layout is reachable from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileChooser_ViewBinding(FileChooser target, View source) {
    this.target = target;

    target.mCurrentPath = Utils.findRequiredViewAsType(source, R.id.currentPath, "field 'mCurrentPath'", TextView.class);
    target.mPathChange = Utils.findRequiredViewAsType(source, R.id.currPath_Nav, "field 'mPathChange'", BottomBar.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", LinearLayout.class);
    target.mFilesListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mFilesListView'", FastScrollRecyclerView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomView'", BottomBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.filebrowser_tool_bar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileChooser target = this.target;
    // A null target means unbind already ran, and throwing here makes a double release visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the activity no longer holds the views after unbinding.
    target.mCurrentPath = null;
    target.mPathChange = null;
    target.address = null;
    target.mFilesListView = null;
    target.mBottomView = null;
    target.toolbar = null;
  }
}
