/*
 * Binds ConnectPcActivity's title, cancel button and URL text view, and routes cancel clicks to
 * onViewClicked. unbind clears those fields and the click listener, and nulls the target so a
 * second call throws.
 */
package com.draverel.savefile.view.connectPC;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draverel.savefile.R;

public class ConnectPcActivity_ViewBinding implements Unbinder {
  private ConnectPcActivity target;

  private View btnCancelView;

  @UiThread
  public ConnectPcActivity_ViewBinding(ConnectPcActivity target) {
    // The one-argument form searches the whole window from its decor view, so it must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectPcActivity_ViewBinding(final ConnectPcActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    // The cancel button is looked up once and used twice: cast to AppCompatButton for the field,
    // and as the click source. The error text names both uses.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", AppCompatButton.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Bound as a text view even though the id is editText, so a layout view of a different type
    // would fail the lookup.
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectPcActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnCancel = null;
    target.editText = null;

    // After the fields are cleared, the cancel view's listener is removed so clicks no longer
    // reach the released activity.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
