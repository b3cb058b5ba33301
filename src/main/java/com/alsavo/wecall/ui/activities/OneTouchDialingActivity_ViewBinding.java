/*
 * Binds OneTouchDialingActivity's speed-dial grid into its gridViewNum field, taking it from the
 * window's decor view or from a given root. No click listeners are set. unbind nulls the field and
 * throws if the bindings were already cleared.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class OneTouchDialingActivity_ViewBinding implements Unbinder {
  private OneTouchDialingActivity target;

  @UiThread
  public OneTouchDialingActivity_ViewBinding(OneTouchDialingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneTouchDialingActivity_ViewBinding(OneTouchDialingActivity target, View source) {
    this.target = target;

    // Fails at once if grid_view_num is missing or is not a GridView; the field name appears in
    // the error.
    target.gridViewNum = Utils.findRequiredViewAsType(source, R.id.grid_view_num, "field 'gridViewNum'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneTouchDialingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridViewNum = null;
  }
}
